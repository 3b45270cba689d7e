package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.theme.color6B2D00
import com.sh.bridge.ui.theme.colorD4D4D4
import com.sh.bridge.ui.theme.colorDECEA7
import com.sh.mdmine.R

// Account summary section of the mine page: a row of follow, fans, RX and coin
// counters beside a daily sign-in badge.
@Composable
private fun AccountInfo(
    followCount: Long,
    friendCount: Long,
    fansCount: Long,
    coinCount: Int,//金币
    rxCount: Int, //RX币
    todayIsSign: Boolean,
    onFollowClick: () -> Unit,
    onFriendClick: () -> Unit,
    onFansClick: () -> Unit,
    onCoinClick: () -> Unit,
    onPointsClick: () -> Unit,
    onSignClick: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1f gives the counters all width left over after the fixed 82dp sign badge, and
        // the bottom alignment keeps them level with the badge's lower edge even though the outer
        // row aligns to the top.
        Row(
            modifier = Modifier
                .padding(bottom = 5.dp)
                .weight(1f)
                .align(alignment = Alignment.Bottom),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Every item carries weight 1f, so the four counters split the row equally whatever
            // their text length.
            AccountInfoItem(
                modifier = Modifier
                    .weight(1f)
                    .shSingleNoRippleClickable {
                        onFollowClick()
                    },
                label = "关注", value = followCount
            )
            AccountInfoItem(
                modifier = Modifier
                    .weight(1f)
                    .shSingleNoRippleClickable {
                        onFansClick()
                    },
                label = "粉丝", value = fansCount
            )
            // Widened to Long to match the value type the follow and fans counts use.
            AccountInfoItem(
                modifier = Modifier
                    .weight(1f)
                    .shSingleNoRippleClickable { onPointsClick() },
                label = "RX币",
                value = rxCount.toLong()
            )
            AccountInfoItem(
                modifier = Modifier
                    .weight(1f)
                    .shSingleNoRippleClickable { onCoinClick() },
                label = "金币",
                value = coinCount.toLong()
            )
        }
        // Fixed 82x56dp badge; the image fills it and the status pill overlays its bottom.
        Box(
            modifier = Modifier
                .width(82.dp)
                .height(56.dp)
                .shSingleNoRippleClickable {
                    onSignClick()
                }, contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.mipmap.mine_icon_main_sign),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )
            // Drawn after the image so the pill sits on top of it. Clip comes before background so
            // the fill takes the rounded shape; an 8dp radius on a 16dp height gives fully round
            // ends. Grey when today is already signed.
            Box(
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .width(51.dp)
                    .height(16.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (todayIsSign) colorD4D4D4 else colorDECEA7)
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (todayIsSign) "今日已签到" else "今日签到",
                    color = color6B2D00,
                    fontSize = 8.sp
                )
            }
        }
    }
}
