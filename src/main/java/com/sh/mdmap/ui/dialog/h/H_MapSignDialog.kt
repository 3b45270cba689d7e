/*
 * Shows a centered pop-up for weekly map sign-in rewards, with a close icon, a reset notice, the
 * user's map score and a grid of reward cards built from signInfoList. H_MapSignDialog puts the
 * first six entries in two rows of three regular cards and the list's last entry in a tall card to
 * the right. Both card composables take a day label from dayIcons by list position, join the
 * entry's rewards into one line of text, and draw a stamp over the card when the entry is signed.
 * onShow runs once when the dialog enters composition. Closing goes through the closeRequested
 * flag, which AnyPopDialog reads.
 */
package com.sh.mdmap.ui.dialog.h

import android.view.WindowManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.FullScreenVerticalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.mdmap.R

import kotlinx.coroutines.launch

/**
 * Day-label images in display order. The cards index this list by a SignInfo's position in
 * signInfoList, so that position must fall in 0..6. With more than seven entries, the tall card's
 * lastIndex would point past the end.
 */
private val dayIcons = listOf(
    R.mipmap.icon_h_map_sign_dialog_one,
    R.mipmap.icon_h_map_sign_dialog_two,
    R.mipmap.icon_h_map_sign_dialog_three,
    R.mipmap.icon_h_map_sign_dialog_four,
    R.mipmap.icon_h_map_sign_dialog_five,
    R.mipmap.icon_h_map_sign_dialog_six,
    R.mipmap.icon_h_map_sign_dialog_seven,
)

@Composable
fun H_MapSignDialog(
    mapScore: Int,
    onShow: () -> Unit,
    signInfoList: List<SignInfo>,
    onDismiss: () -> Unit,
) {
    // Kept across recompositions. Setting it to true reaches AnyPopDialog as isDismiss, so the
    // close icon goes through the dialog instead of calling onDismiss here.
    val closeRequested = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The Unit key makes the effect run once each time the dialog enters composition, not on every
    // recomposition. The launched call belongs to the remembered scope, which is cancelled when
    // this composable leaves composition.
    DisposableEffect(Unit) {
        scope.launch {
            onShow()
        }
        onDispose {}
    }
    AnyPopDialog(
        isDismiss = closeRequested.value,
        properties = AnyPopDialogProperties(
            direction = DirectionState.CENTER,
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        ),
        onDismiss = onDismiss,
    ) {
        // Fixed 513 by 306 dp panel with a stretched background. Its content stacks 14 + 22
        // (close) + 42 + 20 (notice) + 1 + 177 (cards) = 276 dp.
        Column(
            modifier = Modifier
                .width(513.dp)
                .height(306.dp)
                .paint(painterResource(R.mipmap.bg_h_map_sign_dialog), contentScale = ContentScale.FillBounds),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(14.dp)
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(end = 17.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                ShIcon(
                    painter = painterResource(R.mipmap.bg_h_map_sign_dialog_close),
                    modifier = Modifier
                        .size(22.dp)
                        .shSingleNoRippleClickable {
                            closeRequested.value = true
                        },
                )
            }
            VerticalSpace(42.dp)
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 111.dp, end = 47.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                Row(
                    modifier = Modifier
                        .width(237.dp)
                        .height(20.dp)
                        .paint(painterResource(R.mipmap.bg_h_map_sign_dialog_text), contentScale = ContentScale.FillBounds),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    HorizontalSpace(12.dp)
                    // Tells the user that the running sign-in count resets at midnight each
                    // Monday.
                    Text(
                        text = "累计签到将于每周一零点重置",
                        fontSize = 10.sp,
                        color = Color.White,
                    )
                }
                // Renders as the label "My map points:" followed directly by mapScore in decimal.
                Text(
                    text = buildAnnotatedString {
                        append("我的地图积分：")
                        append("$mapScore")
                    },
                    fontSize = 10.sp,
                    color = Color.White,
                )
            }
            VerticalSpace(1.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 109.dp)
            ) {
                // Two rows of 87 dp plus the 3 dp gap come to 177 dp. That is the height passed to
                // the tall card, so the grid and the tall card share top and bottom edges. Widths:
                // 3 × 89 + 2 × 1 + 4 + 89 = 362 dp, after 109 dp of start padding.
                Column(
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Seven entries give rows [0,1,2] and [3,4,5], with entry 6 in the tall card.
                    // Four entries give rows [0,1,2] and [3], and entry 3 is also drawn in the
                    // tall card. indexOf returns the first equal element, so equal entries all get
                    // the day label of the first one.
                    signInfoList.take(6).chunked(3).forEach {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(1.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            it.forEach {
                                H_BaseRewardBox(signInfoList.indexOf(it), it, 89.dp, 87.dp)
                            }
                        }
                    }
                }
                HorizontalSpace(4.dp)
                // last() throws NoSuchElementException on an empty list, so signInfoList must hold
                // at least one entry.
                H_HighRewardBox(signInfoList.lastIndex, signInfoList.last(), 89.dp, 177.dp)
            }
        }
    }
}


/**
 * Draws one regular day card: a background, the day label chosen by index, the reward text strip
 * and a signed stamp on top. The dialog passes 89 by 87 dp instead of the defaults.
 */
@Composable
private fun H_BaseRewardBox(
    index: Int,
    signInfo: SignInfo,
    boxWidth: Dp = 99.dp,
    boxHeight: Dp = 86.dp,
) {
    Box(
        modifier = Modifier
            .width(boxWidth)
            .height(boxHeight),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(painterResource(R.mipmap.icon_h_map_sign_dailog_item), contentScale = ContentScale.FillBounds
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(5.dp)
            Row(
                modifier = Modifier
                    .width(71.dp)
                    .height(15.dp)
                    .paint(painterResource(R.mipmap.bg_h_map_sign_dialog_day), contentScale = ContentScale.FillBounds),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                ShIcon(
                    painterResource(id = dayIcons[index]),
                    modifier = Modifier
                        .width(35.dp)
                        .height(11.dp)
                )
            }
            // A type of exactly 0 puts a plus and the count before the name, so count 50 with name
            // X gives "+50X". A null type or any other type shows the name alone. A null rewards
            // list leaves prizeList null.
            val prizeList = signInfo.rewards?.map {
                if (it.type == null || it.type != 0) {
                    it.name
                } else {
                    "+${it.count}${it.name}"
                }
            }
            FullScreenVerticalSpace()
            Row(
                modifier = Modifier
                    .height(13.dp)
                    .width(72.dp)
                    .paint(painterResource(R.mipmap.bg_h_map_sign_dialog_item_text), contentScale = ContentScale.FillBounds),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Rewards are joined with no separator into one line inside the 13 dp strip. A
                // null prizeList shows empty text.
                Text(
                    text = prizeList?.joinToString("") ?: "",
                    fontSize = 9.sp,
                    color = Color.White,
                    maxLines = 1,
                )
            }
            VerticalSpace(5.dp)
        }
        // Comparing with true treats a null isSign as not signed. The stamp is a later child of
        // the Box, so it draws above the card and covers its full 89 by 87 dp.
        if (signInfo.isSign == true) {
            ShIcon(
                painter = painterResource(R.mipmap.bg_h_map_sign_dialog_success),
                modifier = Modifier
                    .size(width = 89.dp, height = 87.dp)
                    .align(Alignment.Center),
            )
        }
    }
}


/**
 * Tall card for the list's last entry. It uses the same day label and reward formatting as the
 * regular card. Its column only fills the width, so its height follows the content.
 */
@Composable
private fun H_HighRewardBox(
    index: Int,
    signInfo: SignInfo,
    boxWidth: Dp = 144.dp,
    boxHeight: Dp = 111.dp,
) {
    Box(
        modifier = Modifier
            .width(boxWidth)
            .height(boxHeight),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .paint(painterResource(R.mipmap.icon_h_map_sign_dailog_item_max), contentScale = ContentScale.FillBounds
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(5.dp)
            Row(
                modifier = Modifier
                    .width(71.dp)
                    .height(15.dp)
                    .paint(painterResource(R.mipmap.bg_h_map_sign_dialog_day), contentScale = ContentScale.FillBounds),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                ShIcon(
                    painterResource(id = dayIcons[index]),
                    modifier = Modifier
                        .width(35.dp)
                        .height(11.dp)
                )
            }
            val prizeList = signInfo.rewards?.map {
                if (it.type == null || it.type != 0) {
                    it.name
                } else {
                    "+${it.count}${it.name}"
                }
            }
            FullScreenVerticalSpace()
            // This strip has no fixed height, only 2 dp padding. Its text has no line limit and is
            // centered, so several rewards can wrap onto more lines.
            Row(
                modifier = Modifier
                    .width(72.dp)
                    .padding(vertical = 2.dp,horizontal = 2.dp)
                    .paint(painterResource(R.mipmap.bg_h_map_sign_dialog_item_text), contentScale = ContentScale.FillBounds),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = prizeList?.joinToString("") ?: "",
                    fontSize = 9.sp,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
            // This bottom gap is 44 dp, larger than the regular card's 5 dp, which keeps the text
            // strip off the bottom of the tall artwork.
            VerticalSpace(44.dp)
        }
        // The stamp is sized 89 by 177 dp, matching the size the dialog passes for this card
        // instead of the defaults.
        if (signInfo.isSign == true) {
            ShIcon(
                painter = painterResource(R.mipmap.bg_h_map_sign_dialog_success_max),
                modifier = Modifier
                    .size(width = 89.dp, height = 177.dp)
                    .align(Alignment.Center),
            )
        }
    }
}
