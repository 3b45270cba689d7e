package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.commondata.api.common.bean.NotifyCountInfo
import com.sh.mdmine.R

// Card with the task, activity, mall, knapsack and wallet entries, followed by
// the optional invite, author center and newbie entries.
@Composable
private fun Diamond(
    notifyInfo: NotifyCountInfo?,
    onTaskClick: () -> Unit,
    onActivityCenterClick: () -> Unit,
    onMallClick: () -> Unit,
    onKnapsackClick: () -> Unit,
    onWalletClick: () -> Unit,
    onInviteEarnClick: () -> Unit = {},
    onAuthorCenterClick: () -> Unit = {},
    beginnerMapFinished: Boolean,
    isShowAuthorCenter: Boolean,
    onNewbieMapClick: () -> Unit = {},
) {
    // Modifier order matters: the outer 17.dp padding insets the rounded, translucent card from
    // the screen edge, and the vertical padding after background keeps that spacing inside the
    // card.
    Column(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(Color.White.copy(alpha = 0.05f))
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SpaceAround spreads the five fixed entries evenly across the card width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // Only this entry passes a badge flag; a null notifyInfo or a zero count counts as 0,
            // so no badge shows.
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_TASK_CLICK") { onTaskClick() },
                "日常任务",
                R.mipmap.mine_icon_main_task,
                DpSize(27.dp, 31.dp),
                (notifyInfo?.taskUnreadCount ?: 0) > 0
            )
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_ACTIVITY_CENTER_CLICK") { onActivityCenterClick() },
                "活动中心",
                R.mipmap.mine_icon_main_activity_center,
                DpSize(31.dp, 31.dp)
            )
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_MALL_CLICK") { onMallClick() },
                "道具商城",
                R.mipmap.mine_icon_main_mall,
                DpSize(33.dp, 31.dp)
            )
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_KNAPSACK_CLICK") { onKnapsackClick() },
                "我的背包",
                R.mipmap.mine_icon_main_knapsack,
                DpSize(27.dp, 31.dp)
            )
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_MY_WALLET_CLICK") { onWalletClick() },
                "充值中心",
                R.mipmap.mine_icon_main_wallet,
                DpSize(32.dp, 31.dp)
            )
        }
        // With the default Start arrangement, the optional entries pack to the left with 11.dp on
        // each side instead of spreading out. When none of them shows, this row still adds its
        // 12.dp top padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
        ) {
            // The invite entry shows only when CommonConfig.isMainPackage() returns true.
            if (CommonConfig.isMainPackage()) {
                DiamondItem(
                    Modifier
                        .padding(horizontal = 11.dp)
                        .shSingleNoRippleClickable { onInviteEarnClick() },
                    "邀请赚钱",
                    R.mipmap.mine_icon_main_invite,
                    DpSize(27.dp, 31.dp)
                )
            }
            if (isShowAuthorCenter) {
                DiamondItem(
                    Modifier
                        .padding(horizontal = 11.dp)
                        .shSingleNoRippleClickable { onAuthorCenterClick() },
                    "作者中心",
                    R.mipmap.mine_icon_author_center,
                    DpSize(27.dp, 31.dp)
                )
            }
            // The newbie entry disappears once beginnerMapFinished is true.
            if (!beginnerMapFinished) {
                DiamondItem(
                    Modifier
                        .padding(horizontal = 11.dp)
                        .shSingleNoRippleClickable { onNewbieMapClick() },
                    "新手引导",
                    R.mipmap.mine_icon_main_newbie,
                    DpSize(27.dp, 31.dp)
                )
            }
        }
    }
}
