/*
 * Shows a centered pop-up that lists lottery prizes. Each prize is drawn as an image with an
 * optional rank badge and its name. The user closes it with a confirm button or a corner close
 * icon. Both controls only set a remembered flag, which is passed to AnyPopDialog as isActiveClose
 * along with the caller's onDismiss. H_PrizeDialogItem draws a single reward and is called once
 * for each entry in the prize list.
 */
package com.sh.mdmap.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.text.StrokeText
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.FullScreenVerticalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.map.bean.MapLotteryReward
import com.sh.mdmap.R

@Composable
fun H_MapPointsLotteryResultDialog(prizes:List<MapLotteryReward>, onDismiss:()->Unit){
    // The flag survives recompositions through remember, and nothing here resets it. Once either
    // control sets it to true, it stays true for the rest of this composition.
    var closeRequested by remember{
        mutableStateOf(false)
    }

    AnyPopDialog(
        isActiveClose = closeRequested,
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismiss = onDismiss
    ){
        // The outer box is 492 by 292 dp, which is 11 dp wider and 14 dp taller than the 481 by
        // 278 background column. The column is pinned bottom-start, so a strip is left at the top
        // and right where the TopEnd close icon overhangs the panel.
        Box(modifier = Modifier.size(492.dp, 292.dp), contentAlignment = Alignment.TopStart) {
            Column(modifier = Modifier
                .align(Alignment.BottomStart)
                .size(481.dp, 278.dp)
                .paint(
                    painter = painterResource(id = R.mipmap.h_bg_map_points_lottery_result),
                    contentScale = ContentScale.FillBounds
                ), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                VerticalSpace(74.dp)

                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // A list of exactly one prize is drawn directly. Zero or several prizes take
                    // the Row branch, so an empty list leaves the content area blank but still
                    // shows both buttons. With three prizes the row is 3 × 77 + 2 × 9 = 249 dp
                    // wide.
                    if (prizes.size ==1){

                        H_PrizeDialogItem(prizes[0])

                    }else{
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(9.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ){
                            // The inner row aligns its items to the top, so rewards whose names
                            // take different heights still line up at their images. The outer row
                            // centers that whole group vertically.
                            Row(horizontalArrangement = Arrangement.spacedBy(9.dp), verticalAlignment = Alignment.Top){
                                prizes.forEach {
                                    H_PrizeDialogItem(reward = it)
                                }
                            }
                        }
                    }
                }

                FullScreenVerticalSpace()


                Row(
                    modifier = Modifier
                        .size(112.dp, 39.dp)
                        .paint(
                            painter = painterResource(id = R.mipmap.icon_h_map_lottery_result_dialog_btn),
                            contentScale = ContentScale.FillBounds
                        )
                        .shSingleNoRippleClickable {
                            // Clicking does not dismiss anything directly. It only flips the flag
                            // read by AnyPopDialog on the next recomposition.
                            closeRequested = true
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    StrokeText(
                        text = "确定",
                        textSize = 18.sp,
                        textColor = Color.White,
                        strokeColor = Color.Black,
                        strokeWidth = 1.dp
                    )
                }

                VerticalSpace(30.dp)
            }

            // This box is pinned to the outer box's TopEnd, outside the background column. Its 40
            // dp icon sits over the corner gap left by the size difference above.
            Box(modifier = Modifier
                .align(Alignment.TopEnd)
                .shSingleNoRippleClickable {
                    closeRequested = true
                }, contentAlignment = Alignment.TopStart) {
                ShIcon(
                    painterResource = painterResource(id = R.mipmap.icon_h_map_lottery_result_dialog_close),
                    modifier = Modifier.size(40.dp),
                )
            }
        }

    }
}

@Composable
private fun H_PrizeDialogItem(reward: MapLotteryReward) {
    Column(
        modifier = Modifier
            .width(77.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier.size(77.dp),
            contentAlignment = Alignment.Center
        ) {
            // The Box stacks its children in order: the prize image at the bottom, then the panel
            // frame stretched over it, then the rank badge on top.
            ShImage(
                modifier = Modifier.size(77.dp),
                data = FileUrlUtil.joinUrl(reward.prizeImage),
                contentScale = ContentScale.Fit
            )
            Image(
                painter = painterResource(id = R.mipmap.bg_map_points_lottery_panel_item),
                contentScale = ContentScale.FillBounds,
                contentDescription = null, modifier = Modifier.size(77.dp)
            )

            // The level is matched as a string. Only "1" and "2" map to a badge, so any other
            // value, such as "3", gives null and no badge is drawn.
            val recLevel = when(reward.rewardLevel){
                "1" -> R.mipmap.icon_map_loints_lottery_first_prize
                "2" -> R.mipmap.icon_map_loints_lottery_first_accessit
                else -> null
            }

            recLevel?.let {
                // The 57 by 23 dp badge is pinned to the top center of the 77 dp image square,
                // overlapping the top of the frame.
                Image(
                    painter = painterResource(id = it),
                    contentScale = ContentScale.Fit,
                    contentDescription = null,
                    modifier = Modifier
                        .size(57.dp, 23.dp)
                        .align(Alignment.TopCenter)
                )
            }

        }

        VerticalSpace(height = 8.dp)

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {

            // A null name becomes an empty string. Names wider than the 77 dp column are cut with
            // an ellipsis rather than widening the item, which keeps the 9 dp spacing in the row
            // predictable.
            StrokeText(
                text = reward.prizeName ?: "",
                textSize = 12.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1.dp,
            )

        }
    }
}
