/*
 * Shows a centered dialog where the user picks how many of up to three experience books to use,
 * and previews the experience gained, capped at maxCanAddEXP. UseMapEXPBookDialog keeps one
 * MutableIntState per book and recomputes the capped total with calculateAddExp on each
 * recomposition. The plus and minus buttons in EXPBookNumAction reach updateUseCount, which clamps
 * the count and writes it to both the state and the entity. Confirm runs syncUseCounts before
 * handing the same list to onConfirm. Pressing a book image reports its position relative to the
 * dialog box, which opens a RewardPositionPop until the press ends.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DialogBottomButton
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.map.bean.MapEXPBookInfo
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.mdmap.R

@Composable
fun UseMapEXPBookDialog(
    expBooks : MutableList<MapEXPBookInfo>,
    maxCanAddEXP : Int = 0,
    onConfirm: (MutableList<MapEXPBookInfo>) -> Unit,
    onCancel: () -> Unit,
    onDismiss : () -> Unit
){
    // One clamped counter per book, rebuilt only when a different list instance is passed. For
    // example, useCount 5 with ownedCount 3 starts the counter at 3, while the entity keeps 5
    // until a click or confirm writes it back.
    val booksState = remember(expBooks) {
        expBooks.map {
            mutableIntStateOf(it.useCount.coerceIn(0, it.ownedCount))
        }
    }
    // Reads the state values rather than the entities, so the preview follows the counters even
    // where the initial clamp left the entities out of step.
    val addEXP = calculateAddExp(maxCanAddEXP, expBooks, booksState.map { it.intValue })
    // With the default maxCanAddEXP of 0, addEXP is also 0, so this is true from the start and
    // every add button is drawn disabled.
    val isAddedMaxExp = addEXP >= maxCanAddEXP
    val showDetail = remember {
        mutableStateOf<MapEXPBookInfo?>(null)
    }
    val detailOffset = remember {
        mutableStateOf(Offset.Zero)
    }
    // A plain array rather than state, so storing the box coordinates during layout does not
    // trigger recomposition; EXPBookItem reads the slot only when a press starts.
    val parentCoords = remember {
        arrayOfNulls<LayoutCoordinates?>(1)
    }
    val popupWidth = remember {
        mutableIntStateOf(0)
    }
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            gravity = DirectionState.CENTER,
        ),
        onDismiss = onDismiss
    ){
        // The box is the reference frame both for the press offsets sent by the items and for the
        // detail popup, which is drawn over the column inside the same box.
        Box(
            modifier = Modifier
                .width(320.dp)
                .onGloballyPositioned {
                    // Stores the box width in pixels; it is passed to RewardPositionPop as its
                    // screen width, so the popup is placed within the 320dp dialog rather than the
                    // whole screen.
                    popupWidth.value = it.size.width
                    parentCoords[0] = it
                },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .clip(RoundedCornerShape(7.dp))
                    .background(
                        color = ZjmsPlatformTheme.colors.cardBackground,
                        shape = RoundedCornerShape(7.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VerticalSpace(12.dp)
                Text(
                    text = "使用经验书",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp
                )
                VerticalSpace(10.dp)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Index 0 is read without a size check, so the dialog expects expBooks to hold
                    // at least one entry; entries after the third are never shown.
                    val book = expBooks[0]
                    val num = booksState[0].intValue

                    EXPBookItem(
                        expBook = book,
                        useCount = num,
                        isAddedMaxExp = isAddedMaxExp,
                        popupParentCoordinates = parentCoords,
                        onPressCallback = { info, offset ->
                            detailOffset.value = offset
                            showDetail.value = info
                        },
                        onReleaseAfterThreshold = {
                            detailOffset.value = Offset.Zero
                            showDetail.value = null
                        },
                        reduceClick = {
                            val newValue = booksState[0].intValue -1
                            updateUseCount(expBooks,booksState,0, newValue)
                        },
                        addClick = {
                            val newValue = booksState[0].intValue + 1
                            updateUseCount(expBooks,booksState,0, newValue)
                        }
                    )
                    // Each item is 85dp wide. Three items with two 12dp gaps take 279dp; with
                    // exactly two books, the gaps plus the 78dp spacer below make 272dp, so the
                    // row keeps roughly the same width.
                    if(expBooks.size>1){
                        HorizontalSpace(12.dp)
                        val book = expBooks[1]
                        val num = booksState[1].intValue
                        EXPBookItem(
                            expBook = book,
                            useCount = num,
                            isAddedMaxExp = isAddedMaxExp,
                            popupParentCoordinates = parentCoords,
                            onPressCallback = { info, offset ->
                                detailOffset.value = offset
                                showDetail.value = info
                            },
                            onReleaseAfterThreshold = {
                                detailOffset.value = Offset.Zero
                                showDetail.value = null
                            },
                            reduceClick = {
                                val newValue = booksState[1].intValue -1
                                updateUseCount(expBooks,booksState,1, newValue)
                            },
                            addClick = {
                                val newValue = booksState[1].intValue + 1
                                updateUseCount(expBooks,booksState,1, newValue)
                            }
                        )
                        HorizontalSpace(12.dp)
                    }
                    // The third item sets showDetail before detailOffset, the reverse of the
                    // others; both writes happen in the same event, so the popup sees both values
                    // together.
                    if(expBooks.size>2){
                        val book = expBooks[2]
                        val num = booksState[2].intValue
                        EXPBookItem(
                            expBook = book,
                            useCount = num,
                            isAddedMaxExp = isAddedMaxExp,
                            popupParentCoordinates = parentCoords,
                            onPressCallback = { info, offset ->
                                showDetail.value = info
                                detailOffset.value = offset
                            },
                            onReleaseAfterThreshold = {
                                showDetail.value = null
                                detailOffset.value = Offset.Zero
                            },
                            reduceClick = {
                                val newValue = booksState[2].intValue -1
                                updateUseCount(expBooks,booksState,2, newValue)
                            },
                            addClick = {
                                val newValue = booksState[2].intValue + 1
                                updateUseCount(expBooks,booksState,2, newValue)
                            }
                        )
                    }else if (expBooks.size > 1){
                        Spacer(modifier = Modifier.width(78.dp))
                    }
                }

                VerticalSpace(15.dp)
                val text = buildAnnotatedString {
                    append("使用后可增加经验值  ")
                    // The "expIcon" key must match the key in the inlineContent map below, or
                    // nothing is drawn in that slot.
                    appendInlineContent("expIcon")
                    // addEXP is already capped, so this shows at most maxCanAddEXP.
                    append("  $addEXP ")
                }
                Text(
                    text = text,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 15.sp,
                    inlineContent = mapOf(
                        // 你可以把 Composable 作为 inlineContent 注入
                        "expIcon" to InlineTextContent(
                            Placeholder(33.sp, 12.sp, PlaceholderVerticalAlign.Center)
                        ) { Box(modifier = Modifier.size(14.dp).background(Color.Red)) }
                    )
                )
                VerticalSpace(12.dp)
                // updateUseCount has already written each count to the entities, so cancelling
                // leaves any clicked changes in expBooks; confirm only copies the counters across
                // again and passes the same list instance on.
                DialogBottomButton(
                    "确定", "取消",
                    onConfirm = {
                        syncUseCounts(expBooks,booksState)
                        onConfirm(expBooks)
                    },
                    onCancel = onCancel,
                    disableConfirm = addEXP == 0
                )
            }
            // The popup shows while showDetail is non-null. It is cleared by the item's release
            // handler or by the popup's own dismiss request, and both also reset the offset.
            if(showDetail.value != null){
                RewardPositionPop(
                    tapOffset = detailOffset.value,
                    screenWidth = popupWidth.value,
                    popupHeight = 156.dp,
                    horizontalSpacing = 10.dp,
                    verticalSpacing = 10.dp,
                    propInfo = PropInfo(
                        id = showDetail.value?.id,
                        icon = showDetail.value?.mainPicture,
                        name = showDetail.value?.name,
                        typeName = showDetail.value?.typeName,
                        sourceName = showDetail.value?.sourceName,
                        type = "2",
                        remainCount = showDetail.value?.ownedCount,
                        introduction = showDetail.value?.introduction,
                    ),
                    onDismissRequest = {
                        showDetail.value = null
                        detailOffset.value = Offset.Zero
                    }
                )
            }
        }
    }
}

/**
 * 更新使用数量，确保数量在 [0, ownedCount] 范围内，同时同步回实体列表。
 */
private fun updateUseCount(
    expBooks: MutableList<MapEXPBookInfo>,
    booksState: List<MutableIntState>,
    index: Int,
    newCount: Int
) {
    // An index outside either list is ignored instead of throwing; the entity write happens before
    // the state write.
    val book = expBooks.getOrNull(index) ?: return
    // A minus at 0 gives -1, which clamps back to 0; a plus at ownedCount clamps to ownedCount, so
    // extra clicks change nothing.
    val safeCount = newCount.coerceIn(0, book.ownedCount)
    book.useCount = safeCount
    booksState.getOrNull(index)?.intValue = safeCount
}

/**
 * 将界面状态中的使用数量回写到原始实体列表。
 */
private fun syncUseCounts(
    expBooks: MutableList<MapEXPBookInfo>,
    booksState: List<MutableIntState>
) {
    // Where the state list is shorter than the book list, the book keeps its current useCount.
    expBooks.forEachIndexed { index, book ->
        book.useCount = booksState.getOrNull(index)?.intValue ?: book.useCount
    }
}

/**
 * 计算可增加的经验值，结果不超过 maxCanAddEXP。
 */
private fun calculateAddExp(
    maxCanAddEXP: Int,
    expBooks: List<MapEXPBookInfo>,
    useCounts: List<Int>? = null
): Int {
    // Adds exp times count for each book, taking the count from useCounts when present and falling
    // back to the entity. For example, exp 100 with count 2 and exp 500 with count 1 gives 700;
    // with maxCanAddEXP 600 the result is 600.
    var total = 0
    expBooks.forEachIndexed { index, book ->
        val count = useCounts?.getOrNull(index) ?: book.useCount
        total += book.exp * count
    }
    // Only the total is capped, so the counters can still describe more experience than is
    // granted. A total exactly at the cap is returned unchanged.
    if (total > maxCanAddEXP) {
        return maxCanAddEXP
    }
    return total
}

/**
 * Draws one book as an image, a name, a minus/count/plus row and the owned amount.
 * Press-to-preview is wired only when all three of popupParentCoordinates, onPressCallback and
 * onReleaseAfterThreshold are supplied; otherwise an empty Modifier is applied. On press, the
 * image's top-left corner is mapped into the parent's coordinates with localPositionOf and
 * reported with the book. After tryAwaitRelease returns, whether the pointer was lifted or the
 * gesture was cancelled, onReleaseAfterThreshold runs. If either set of coordinates is still null
 * before the first layout, no offset is reported, but the release callback still runs.
 */
@Composable
fun EXPBookItem(
    expBook: MapEXPBookInfo,
    useCount : Int = expBook.useCount,
    isAddedMaxExp : Boolean = false,
    popupParentCoordinates: Array<LayoutCoordinates?>? = null,
    onPressCallback: ((MapEXPBookInfo, Offset) -> Unit)? = null,
    onReleaseAfterThreshold: (() -> Unit)? = null,
    reduceClick: () -> Unit,
    addClick: () -> Unit
){
    val coords = remember {
        arrayOfNulls<LayoutCoordinates?>(1)
    }
    val pointerActions = if(popupParentCoordinates != null && onPressCallback != null && onReleaseAfterThreshold!=null){
        // 按下时显示详情（位置相对弹窗容器），松开后隐藏
        Modifier.pointerInput(expBook, popupParentCoordinates) {
            detectTapGestures(
                onPress = {
                    val parent = popupParentCoordinates[0]
                    val item = coords[0]
                    if (parent != null && item != null) {
                        onPressCallback(expBook, parent.localPositionOf(item, Offset.Zero))
                    }
                    tryAwaitRelease()
                    onReleaseAfterThreshold()
                }
            )
        }
    }else{
        Modifier
    }

    Column(
        modifier = Modifier
            .width(85.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ShImage(
            url = FileUrlUtil.joinUrl(expBook.mainPicture),
            modifier = Modifier
                .size(85.dp)
                .clip(RoundedCornerShape(7.dp))
                .onGloballyPositioned { coords[0] = it }
                .then(pointerActions)
        )
        VerticalSpace(8.dp)
        Text(
            text = expBook.name ?:"",
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 10.sp
        )
        VerticalSpace(8.dp)
        EXPBookNumAction(useCount, expBook.ownedCount, isAddedMaxExp, reduceClick, addClick)
        VerticalSpace(13.dp)
        Text(
            text = "数量： ${expBook.ownedCount}",
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 12.sp
        )
    }
}

/**
 * Builds a 20dp-high row with a minus icon, the count and a plus icon. Minus is flagged disabled
 * and desaturated to grey through a zero-saturation colour matrix at 0. Plus is treated the same
 * when num equals maxNum or the dialog's total has reached its cap. Reducing stays possible at the
 * cap, so the user can always free room for another book. Inside the 85dp item column, the
 * weighted count cell takes what is left after the two 18dp icons and two 1dp gaps, which is 47dp.
 */
@Composable
fun EXPBookNumAction(
    num : Int,
    maxNum : Int,
    isAddedMaxExp: Boolean =false,
    reduceClick: () -> Unit,
    addClick: () -> Unit
){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.mipmap.icon_map_exp_book_reduce),
            contentDescription = "减少",
            modifier = Modifier
                .size(18.dp,20.dp)
                .shClickable(
                    disable = num == 0
                ) {
                    reduceClick()
                },
            colorFilter = if(num == 0){
                ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
            }else null
        )
        HorizontalSpace(1.dp)
        Text(
            text = "$num",
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .background(Color.White.copy(alpha = 0.05f)),
            color = ZjmsPlatformTheme.colors.text1Color,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
        HorizontalSpace(1.dp)
        Image(
            painter = painterResource(R.mipmap.icon_map_exp_book_add),
            contentDescription = "增加",
            modifier = Modifier
                .size(18.dp,20.dp)
                .shClickable(
                    disable = num == maxNum || isAddedMaxExp,
                    onClick = addClick
                ),
            colorFilter = if(num == maxNum || isAddedMaxExp){
                ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
            }else null
        )
    }
}
