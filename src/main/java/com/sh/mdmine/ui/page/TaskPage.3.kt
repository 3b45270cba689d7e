package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.mdmine.R

/**
 * Sign-in card with a title image, today's reward line and the row of sign-in rewards.
 */
@Composable
private fun TaskSign(
    rewardSum: String,
    sign: List<SignInfo>,
    onSignClick: () -> Unit,
    onShowReward: (List<TaskReward>) -> Unit
) {
    // Modifier order matters here: the first 8dp top padding stays outside the faint white tint,
    // while the later 12dp/8dp padding falls inside it.
    Column(
        modifier = Modifier
            .padding(top = 8.dp)
            .background(Color.White.copy(alpha = 0.02f))
            .padding(top = 12.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.mine_icon_task_sign_title),
                contentDescription = "",
                modifier = Modifier
                    .width(83.dp)
                    .height(19.dp)
            )

        }
        VerticalSpace(8.dp)
        Text(
            text = "今日奖励 $rewardSum",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorAEAEAE,
            fontSize = 10.sp
        )
        VerticalSpace(15.dp)
        SignRewards(sign, onSignClick, onShowReward = onShowReward)
    }
}

/**
 * Lays out one item per SignInfo in list order, passing its index along.
 */
@Composable
private fun SignRewards(
    sign: List<SignInfo>,
    onSignClick: () -> Unit,
    onShowReward: (List<TaskReward>) -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each item takes weight(1f), so the row width is split evenly. Five entries each get
            // a fifth of the width minus the 32dp side padding. An empty list draws nothing.
            sign.forEachIndexed { i, info ->
                // the last item is flagged so it can be laid out without trailing spacing
                SignRewardItem(
                    Modifier.weight(1f),
                    i, info, i == sign.size - 1,
                    onSignClick, onShowReward
                )
            }
        }
    }
}
