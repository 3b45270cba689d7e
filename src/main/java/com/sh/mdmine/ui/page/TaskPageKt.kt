/*
 * Builds the task page: a scrolling column that reads the task view model's viewStates, draws the
 * header, sign-in strip and task list, and turns taps into intents passed to model.dispatch. Data
 * flows one way: composables receive plain values and report user actions through lambdas, and the
 * model handles them. Two helpers draw a level and experience row with a progress bar, and a
 * rounded coin counter.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmine.viewmodel.TaskIntent
import com.sh.mdmine.viewmodel.TaskViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.sp
import com.sh.baseui.progress.GradientProgress
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.color54FFA0
import com.sh.bridge.ui.theme.color87754C
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorFFBB41
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.getCoinIcon

/**
 * Reads every value from model.viewStates during composition, so the page recomposes when the
 * model publishes new state. It is a BoxScope extension, so it can only be called inside a Box.
 */
@Composable
internal fun BoxScope.TaskPageContent(model: TaskViewModel, controller: NavHostController) {
    // rememberScrollState keeps the scroll offset across recompositions, so the whole page scrolls
    // as one block.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {

        TaskHeader(
            model.viewStates.goldCoin,
            model.viewStates.integral,
            model.viewStates.avatar,
            model.viewStates.avatarFrame,
            model.viewStates.nickname,
            model.viewStates.isVip,
        ) {
            // TaskHeader's trailing lambda opens the web page route, passing the title and
            // CommonConfig.TASK_EXPLAIN as query arguments.
            controller.navigate("webPage?title=任务说明&url=${CommonConfig.TASK_EXPLAIN}")
        }
        TaskSign(
            model.viewStates.todayReward,
            model.viewStates.signInfoList, {
                // The first lambda sends a sign-in request. The trailing one forwards whatever
                // TaskSign passes in as the payload of ShowSignRewardDialog.
                model.dispatch(TaskIntent.Sign)
            }) {
            model.dispatch(TaskIntent.ShowSignRewardDialog(it))
        }
        VerticalSpace(8.dp)
        // The middle lambda marks a task as already claimed when its value is in receivedList. The
        // trailing one dispatches ReceiveReward with the task id and novice flag exactly as
        // TaskList reports them.
        TaskList(model.viewStates.taskGroups, {
            model.viewStates.receivedList.contains(it)
        }) { taskId, isNovice ->
            model.dispatch(TaskIntent.ReceiveReward(taskId, isNovice))
        }
        VerticalSpace(20.dp)
    }

}

// Level badge, optional VIP bonus hint, remaining experience text and the experience progress bar.
@Composable
private fun HeaderExp(
    isVip: Boolean,
    level: Int,
    multiplier: Int,
    remainingExp: Int,
    currentExp: Int,
    totalExp: Int
) {
    Row(
        Modifier
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The level badge uses a half-transparent black background clipped to 3dp corners, with
        // the padding applied inside the clip.
        Text(
            text = "Lv.${level}",
            modifier = Modifier
                .clip(RoundedCornerShape(3.dp))
                .background(Color.Black.copy(alpha = 0.5f))
                .padding(horizontal = 3.dp, vertical = 1.dp),
            color = colorFFBB41,
            fontSize = 12.sp,
        )
        HorizontalSpace(5.dp)
        // The bonus hint appears only for VIP players. Otherwise multiplier is not shown at all.
        if (isVip) {
            Row(
                modifier = Modifier
                    .background(
                        color87754C,
                        RoundedCornerShape(3.dp)
                    )
                    .padding(horizontal = 14.dp, vertical = 1.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = buildAnnotatedString {
                        append("VIP玩家享")
                        withStyle(
                            SpanStyle(
                                color = colorFE6256,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                            ),
                        ) {
                            // Only the multiplier gets the larger red span. For example,
                            // multiplier 2 renders "VIP玩家享 2 倍经验加成", with "2" at 12sp and the
                            // surrounding text at 10sp white.
                            append(" $multiplier ")
                        }
                        append("倍经验加成")
                    },
                    color = Color.White,
                    fontSize = 10.sp,
                )
            }
        }

        FullScreenHorizontalSpace()

        // A negative remaining value means there is no next level.
        Text(
            text = "距下一个等级还差 ${
                if (remainingExp >= 0) {
                    remainingExp
                } else {
                    "无限"
                }
            } 经验",
            color = Color.Black,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
        )
    }
    VerticalSpace(6.dp)
    // The fill fraction is currentExp divided by totalExp as a float, so 30 of 120 gives 0.25. It
    // is passed as a lambda, so the progress bar reads the value when it needs it.
    GradientProgress(
        { currentExp * 1f / totalExp },
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(7.dp),
        Color.Black.copy(alpha = 0.5f),
        Brush.verticalGradient(listOf(color54FFA0, color00FFEA)),
        corner = 2.dp
    )
}

/**
 * Draws a 22dp-high pill whose 11dp corner radius is half its height, giving fully round ends. The
 * icon comes from getCoinIcon(type.type), and the count is shown as plain digits from toString.
 */
@Composable
internal fun HeaderCoinItem(
    type: CoinType,
    count: Int,
) {
    // Start padding is smaller than end padding, so the 18dp icon sits close to the left edge of
    // the pill while the number keeps more room on the right.
    Row(
        modifier = Modifier
            .height(22.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(
                Color.Black.copy(0.5f)
            )
            .padding(start = 2.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconText(
            getCoinIcon(type.type),
            text = count.toString(),
            iconSize = DpSize(18.dp, 18.dp),
            fontSize = 14.sp,
            textColor = Color.White,
            fontWeight = FontWeight.Medium,
            direction = Direction.LEFT,
            spacing = 3.dp
        )
    }
}
