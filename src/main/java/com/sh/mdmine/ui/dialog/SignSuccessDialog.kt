/*
 * Shows a centered popup after a successful sign-in that lists the earned rewards in a grid under
 * a success banner, with one confirm button. Closing runs through the local flag `state`. The
 * button sets it to true, it is passed to AnyPopDialog as isActiveClose, and the dialog's
 * onDismissRequest forwards to the caller's onClose. Back press and outside taps are turned off,
 * so in this code the button is the only thing that sets the flag.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.R
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.colorF5FFC1
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.ui.component.RewardItem

@Composable
fun SignSuccessDialog(
    rewards: List<TaskReward>,
    onClose: () -> Unit
) {
    // With both dismiss options false, the user cannot skip the confirm button by pressing back or
    // tapping outside.
    val properties = AnyPopDialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        direction = DirectionState.CENTER
    )
    // Starts false and is remembered across recompositions. Only the confirm button sets it to
    // true, and nothing here resets it.
    var state by remember { mutableStateOf(false) }
    AnyPopDialog(
        isActiveClose = state,
        properties = properties,
        onDismissRequest = { onClose() }
    ) {
        val context = LocalContext.current
        // The box offset is -(37/2) = -18.5dp horizontally. This cancels the half-shift that the
        // column's 37dp start padding gives its centered content. The background drawable is
        // stretched with FillBounds to whatever size the box ends up, and the box's height comes
        // from the column because of wrapContentHeight.
        Box(
            modifier = Modifier
                .width(323.dp)
                .offset(x = -(37f / 2).dp, y = -40.dp)
                .wrapContentHeight()
                .paint(
                    painter = rememberDrawablePainter(drawable = ContextCompat.getDrawable(context, R.drawable.bg_sign_reward)),
                    contentScale = ContentScale.FillBounds
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 37.dp, bottom = 27.dp)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This 140dp (144 - 4) top gap places the banner image below the upper part of the
                // background artwork.
                VerticalSpace(144.dp - 4.dp)
                Image(
                    painter = painterResource(id = R.mipmap.icon_sign_success_text),
                    contentDescription = "",
                    modifier = Modifier
                        .width(160.dp)
                        .height(25.dp)
                        .align(Alignment.CenterHorizontally)
                )
                VerticalSpace(11.dp)
                Text(
                    text = "获得奖励",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = colorF5FFC1,
                    fontSize = 14.sp
                )
                VerticalSpace(12.dp)
                // At most three rewards per row, one column when there are none
                val column = when {
                    // Empty maps to 1 rather than 0 so the grid always gets a positive column
                    // count, even when it draws no items. For example, 2 rewards give 2 columns
                    // and 5 rewards give 3 columns.
                    rewards.isEmpty() -> 1
                    rewards.size <= 3 -> rewards.size
                    else -> 3
                }
                VerticalGrid(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    columns = column,
                    horizontalSpace = 10.dp,
                ) {
                    // Emits one RewardItem per reward, in list order, with a 9dp middle spacing
                    // inside each item.
                    rewards.forEach {
                        RewardItem(reward = it, middleSpace = 9.dp)
                    }
                }
                // The gap above the button is 10dp in landscape and 32dp in portrait, so portrait
                // gets extra room below the grid.
                VerticalSpace(if (CommonUtil.isLandscape()) 10.dp else 10.dp + 22.dp)
                // The click only sets the close flag. onClose is not called here; it is reached
                // through AnyPopDialog's onDismissRequest.
                HorizontalGradientButton(
                    text = "确定",
                    modifier = Modifier
                        .padding(horizontal = 40.dp)
                        .fillMaxWidth()
                        .height(37.dp),
                    startColor = color5EBF87,
                    endColor = color49A984,
                    textColor = Color.White,
                    textSize = 20.sp,
                    radius = 18.dp,
                    onClick = {
                        state = true
                    },
                )
            }
        }
    }
}
