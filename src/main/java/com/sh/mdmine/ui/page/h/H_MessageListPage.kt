/*
 * Renders a two-pane message screen: a paged list of messages on the left and the details of the
 * selected one on the right. The view model supplies the paged data, pairs each chosen message
 * with its claim status, and receives intents to claim a reward or close the reward dialog. Local
 * Compose state holds the selected list index and the tapped reward with its on-screen tap point.
 * A tap on the list changes the right pane. A tap on a reward tile opens a positioned popup.
 * Claiming a reward leads to a dialog driven by the view model's `rewardReceived` flag.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems

import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.text.StrokeText
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.RewardCommonItem
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color1C1F1A
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color4AA972
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.colorC8A35C
import com.sh.bridge.ui.theme.colorECF5F1
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.MessageListIntent
import com.sh.mdmine.viewmodel.MessageListViewModel

/**
 * Builds the whole screen. `screenWidth` is used only by `RewardPositionPop` to place the popup.
 * `vm` comes from Hilt and is shared with the calling navigation scope, so its paged data and
 * reward flags are the single source for both panes and both dialogs.
 */
@Composable
internal fun H_MessageListPage(
    screenWidth: Int,
    vm: MessageListViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The reward whose details popup is open. A non-null value is what shows `RewardPositionPop`
    // below, and dismissing the popup sets it back to null.
    var selectedReward by remember { mutableStateOf<RewardData?>(null) }
    // Screen-space point where the reward tile was tapped, passed to the popup as its anchor. It
    // goes back to `Offset.Zero` when the popup closes.
    var clickOffset by remember { mutableStateOf(Offset.Zero) }
    // Used only as the fallback origin when `itemOffsets` has no entry for a tapped index. It is
    // only read, so that fallback is `Offset.Zero`.
    var itemOffset by remember { mutableStateOf(Offset.Zero) }
    // Screen position of each reward tile, keyed by its index in the current message's reward
    // list. This is a plain map rather than Compose state, so the writes made during layout do not
    // cause recomposition. An index reused by a newly selected message simply overwrites the old
    // entry.
    var itemOffsets = remember { mutableMapOf<Int, Offset>() }
    // Index of the highlighted message in the paged list. It is not reset when the list changes,
    // which is why it is clamped before use further down.
    var selectPosition by remember { mutableStateOf(0) }
    // `LazyPagingItems` starts with zero items and grows as pages load, so the empty branch below
    // also shows while the first page is still loading.
    val messageList = vm.viewStates.pagingData.collectAsLazyPagingItems()
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        HorizontalSpace(17.dp)
        // With no items there is nothing to select, so the detail pane is skipped entirely. This
        // also guarantees that `itemCount - 1` is at least 0 in the else branch.
        if (messageList.itemCount == 0) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Empty()
            }
        } else {
            // Left pane, at a fixed 206dp width. Each item row gets its list index, which is
            // compared against `selectPosition` to draw the green border on the selected row only.
            LoadMoreLayout(
                modifier = Modifier
                    .width(206.dp)
                    .fillMaxHeight(),
                lazyPagingItems = messageList,
                itemContent = { index, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(53.dp)
                            .background(Color.White.copy(alpha = 0.1f))
                            .border(
                                1.dp,
                                color = if (index == selectPosition) color4AA972 else Color.Transparent
                            )
                            .shClickable {
                                // Changing the index recomposes this function, moves the highlight
                                // border, and loads a different message into the right pane.
                                selectPosition = index
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        HorizontalSpace(10.dp)
                        ShIcon(
                            painter = painterResource(R.mipmap.mine_icon_h_message),
                            modifier = Modifier.size(40.dp, 35.dp)
                        )
                        HorizontalSpace(12.dp)
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A null title renders as an empty line, not the word "null".
                            Text(
                                text = item.title ?: "",
                                color = Color.White,
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            VerticalSpace(3.dp)
                            HorizontalDivider(
                                modifier = Modifier
                                    .padding(end = 4.dp)
                                    .fillMaxWidth(),
                                color = colorECF5F1.copy(alpha = 0.1f)
                            )
                            VerticalSpace(3.dp)
                            // A missing publish time is passed as 0L, so the formatter always
                            // receives a number.
                            Text(
                                text = DateTimeFormatUtils.formatFriendly(item.publishTime ?: 0L),
                                color = ZjmsPlatformTheme.colors.text2Color,
                                fontSize = 10.sp
                            )
                        }
                        HorizontalSpace(4.dp)
                    }
                    VerticalSpace(3.dp)
                }
            )
            HorizontalSpace(4.dp)
            VerticalDivider(modifier = Modifier.fillMaxHeight(), color = color303030)
            HorizontalSpace(4.dp)
            // Clamps the stored selection into the loaded range before indexing. For example, with
            // 5 items and `selectPosition` 7, the index becomes 4. The range is never empty here
            // because `itemCount` > 0 in this branch. Reading `messageList[...]` also tells Paging
            // which item is being accessed, which can trigger loading near it. The result is
            // nullable and is read with `?.` throughout.
            val messageInfo =
                vm.viewStates.messageWithClaimStatus(messageList[selectPosition.coerceIn(0, messageList.itemCount - 1)])
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Upper detail card. The whole card is clickable only when the message has a
                // `targetCommand`. The click lambda is remembered per `messageInfo`, so it stays
                // the same instance until a different message is shown.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color.White.copy(alpha = 0.02f))
                        .shSingleClickable(
                            disable = messageInfo?.targetCommand == null,
                            onClick = remember(messageInfo) {
                                {
                                    // Hands the message's command to `CommandAction`. The disabled
                                    // flag above means this runs only when the command is
                                    // non-null.
                                    messageInfo?.targetCommand?.apply {
                                        CommandAction.start(command = this)
                                    }
                                }
                            }
                        )
                        .padding(horizontal = 17.dp, vertical = 12.dp),
                ) {
                    // Weighted and scrollable, so long content or an image scrolls inside the card
                    // while the reward row below keeps its place.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = messageInfo?.title ?: "",
                            modifier = Modifier.fillMaxWidth(),
                            color = ZjmsPlatformTheme.colors.text1Color,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        VerticalSpace(7.dp)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = "发件人：${messageInfo?.name}",
                                color = ZjmsPlatformTheme.colors.text1Color,
                                fontSize = 12.sp
                            )
                            FullScreenHorizontalSpace()
                            Text(
                                text = DateTimeFormatUtils.formatFriendly(
                                    messageInfo?.publishTime ?: 0L
                                ),
                                color = colorC8A35C,
                                fontSize = 10.sp
                            )
                        }
                        VerticalSpace(7.dp)
                        Text(
                            text = messageInfo?.content ?: "",
                            color = ZjmsPlatformTheme.colors.text3Color,
                            fontSize = 12.sp,
                        )
                        // The image is shown only when `img` is non-null. The stored value is
                        // turned into a full URL by `FileUrlUtil.joinUrl`, and the picture is kept
                        // at a fixed width-to-height ratio of about 1.77.
                        messageInfo?.img?.apply {
                            ShImage(
                                imageUrl = FileUrlUtil.joinUrl(this),
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .fillMaxWidth()
                                    .aspectRatio(1.7720207f)
                                    .clip(RoundedCornerShape(7.dp))
                            )
                        }
                        VerticalSpace(12.dp)
                        // The "view details" footer appears under the same condition that enables
                        // the card click, so the arrow is visible exactly when tapping does
                        // something.
                        if (messageInfo?.targetCommand != null) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = ZjmsPlatformTheme.colors.contentBackground
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(28.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = "查看详情",
                                    color = ZjmsPlatformTheme.colors.text3Color,
                                    fontSize = 12.sp
                                )
                                FullScreenHorizontalSpace()
                                ShIcon(
                                    painter = painterResource(R.mipmap.mine_ic_right_arrow),
                                    modifier = Modifier
                                        .width(10.dp)
                                        .height(17.dp)
                                )
                            }
                        }
                    }

                }
                // `isNullOrEmpty` is true for a null list or a null `messageInfo`, so the reward
                // row appears only for a message with at least one reward. The `!!` in the claim
                // handler below depends on this.
                if (!messageInfo?.reward.isNullOrEmpty()) {
                    VerticalSpace(12.dp)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "奖\n励",
                            color = ZjmsPlatformTheme.colors.text1Color,
                            fontSize = 14.sp
                        )
                        HorizontalSpace(12.dp)
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // `rememberUpdatedState` keeps the tap handler current. That handler
                            // is installed once by `pointerInput(Unit)`, which never restarts, so
                            // it reads `rewardUpdate.value` to pick up the reward now at this
                            // index even after the message changes.
                            messageInfo?.reward?.forEachIndexed { index, reward ->
                                val rewardUpdate = rememberUpdatedState(newValue = reward)
                                Box(
                                    modifier = Modifier
                                        .size(48.dp)
                                        .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(3.dp))
                                        .clip(RoundedCornerShape(3.dp))
                                        .onGloballyPositioned(
                                            remember(itemOffsets, index) {
                                                { coordinates ->
                                                    itemOffsets[index] = coordinates.positionOnScreen()
                                                }
                                            }
                                        )
                                        .pointerInput(Unit) {
                                            // A tap opens the reward popup at the tapped point on screen
                                            detectTapGestures { tap ->
                                                clickOffset = (itemOffsets[index] ?: itemOffset) + tap
                                                // The popup anchor is the tile's screen position
                                                // plus the tap's offset inside the tile. For
                                                // example, a tile at (300, 500) tapped at (10, 20)
                                                // gives (310, 520).
                                                selectedReward = rewardUpdate.value
                                            }
                                        }
                                ) {
                                    RewardCommonItem(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .align(Alignment.Center),
                                        coverImage = reward.mainPicture
                                    )
                                    // The count badge is drawn only when `abbreviatedCount` is a
                                    // non-empty string. A null count fails the `== true` check.
                                    if (reward.abbreviatedCount?.isNotEmpty() == true) {
                                        StrokeText(
                                            text = reward.abbreviatedCount ?: "",
                                            textSize = 10.sp,
                                            textColor = Color.White,
                                            strokeColor = color1C1F1A,
                                            strokeWidth = 1.dp,
                                            modifier = Modifier
                                                .padding(end = 5.dp, bottom = 2.dp)
                                                .align(Alignment.BottomEnd),
                                        )
                                    }
                                }
                                HorizontalSpace(6.dp)
                            }
                        }
                        // A `claimStatus` of "1" is treated as already claimed: the label changes
                        // and the button is disabled. Any other value, including null, leaves the
                        // button active.
                        HorizontalGradientButton(
                            text = if (messageInfo?.claimStatus == "1") "已领取" else "领取",
                            modifier = Modifier
                                .padding(horizontal = 12.dp)
                                .size(70.dp, 24.dp),
                            startColor = color5EBF87,
                            endColor = color49A984,
                            textColor = Color.White,
                            textSize = 12.sp,
                            cornerRadius = 12.dp,
                            disable = messageInfo?.claimStatus == "1",
                            onClick = remember(vm, messageInfo) {
                                {
                                    // The `!!` is safe to reach only because this button exists
                                    // inside the non-empty-reward branch, where `messageInfo` is
                                    // non-null. The view model handles the claim itself and later
                                    // raises `rewardReceived`.
                                    vm.dispatch(
                                        MessageListIntent.ReceiveNoticeReward(messageInfo!!.id)
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }
    // Drawn outside the `Row` so the popup is not limited by the panes' layout. It stays open
    // until `onDismissRequest` clears `selectedReward`.
    if (selectedReward != null) {
        // Maps the reward into a `PropInfo` for display. A `propUnit` of "2" becomes `stockUnit`
        // "1", and every other value becomes "2". A missing count shows as 1, and a missing type
        // name becomes an empty string.
        RewardPositionPop(
            tapOffset = clickOffset,
            screenWidth = screenWidth,
            popupHeight = 156.dp,
            horizontalSpacing = 10.dp,
            verticalSpacing = 10.dp,
            propInfo = PropInfo(
                icon = selectedReward?.mainPicture,
                name = selectedReward?.name,
                typeName = selectedReward?.typeName ?: "",
                sourceName = selectedReward?.sourceName,
                stockUnit = if (selectedReward?.propUnit == "2") "1" else "2",
                remainCount = selectedReward?.count ?: 1,
                abbreviatedCount = selectedReward?.abbreviatedCount,
                introduction = selectedReward?.introduction
            ),
            onDismissRequest = {
                selectedReward = null
                clickOffset = Offset.Zero
            }
        )
    }
    // Visibility follows the view model's state instead of a local flag. Dismissing dispatches
    // `ResetRewardDialog`, so the dialog stays on screen until the view model changes
    // `rewardReceived`. A null `rewardList` is shown as an empty list.
    if (vm.viewStates.rewardReceived) {
        ReceivePropDialog(
            data = vm.viewStates.rewardList ?: arrayListOf(),
            onDismiss = {
                vm.dispatch(MessageListIntent.ResetRewardDialog)
            }
        )
    }
}
