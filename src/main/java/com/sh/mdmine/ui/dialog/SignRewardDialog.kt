/*
 * Shows a centered pop-up card with a sign-in reward title image and a grid of the given rewards,
 * with a close button below the card. The local showing flag starts false and only the close
 * button sets it. It is passed to AnyPopDialog as isActiveClose, while onClose is passed only as
 * onDismissRequest, so this code never calls onClose itself.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.R as InRes
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color378C76
import com.sh.bridge.ui.theme.color79EDD6
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.RewardItem

@Composable
fun SignRewardDialog(
    rewards: List<TaskReward>,
    onClose: () -> Unit
) {
    // Stays false until the close button is tapped, and nothing here sets it back to false.
    var showing by remember {
        mutableStateOf(false)
    }

    AnyPopDialog(isActiveClose = showing, properties = AnyPopDialogProperties(direction = DirectionState.CENTER), onDismissRequest = onClose) {
        Column {
            // clip comes before both backgrounds, so the solid dark fill and the translucent
            // gradient drawn over it are both cut to the rounded corners. The padding comes after
            // them, so it adds bottom space inside the colored card.
            Column(
                modifier = Modifier
                    .width(286.dp)
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(27.dp))
                    .background(color303030)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                color79EDD6.copy(alpha = 0.3f),
                                color378C76.copy(alpha = 0.3f)
                            )
                        )
                    )
                    .padding(bottom = 30.dp)
            ) {
                VerticalSpace(24.dp)
                Image(
                    painter = painterResource(id = R.mipmap.mine_icon_sign_reward_title),
                    contentDescription = "",
                    modifier = Modifier
                        .width(209.dp)
                        .height(23.dp)
                        .align(Alignment.CenterHorizontally)
                )

                VerticalSpace(26.dp)
                // An empty list skips the grid entirely, so the column count below is never zero.
                if (rewards.isNotEmpty()) {
                    Box(modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 30.dp, end = 30.dp)){
                        // Columns are capped at three, so 2 rewards give 2 columns and 5 rewards
                        // give 3 columns over two rows.
                        VerticalGrid(
                            columns = if (rewards.size > 3) 3 else rewards.size,
                            verticalSpace = 8.dp
                        ) {

                            rewards.forEach {
                                // Item size follows the same threshold as the column count: up to
                                // 3 rewards render at 48.dp, and 4 or more render at 40.dp.
                                RewardItem(it, if (rewards.size > 3) 40.dp else 48.dp)
                            }
                        }
                    }
                }
            }

            // The tap only flips showing. The padding comes after the click modifier, so the 13.dp
            // around the 22.dp icon lies inside the bounds that modifier wraps.
            Box(
                Modifier
                    .shSingleClickable { showing = true }
                    .padding(13.dp)
                    .align(Alignment.CenterHorizontally)){
                ShIcon(painterResource(id = InRes.mipmap.icon_dialog_close), modifier = Modifier.size(22.dp))
            }
        }

    }


}
