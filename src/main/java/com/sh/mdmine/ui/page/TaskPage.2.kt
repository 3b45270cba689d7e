package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmine.R
import com.sh.mdmine.consts.CoinType

// The TaskHeader banner: the coin counters, the help icon, and the avatar with its
// nickname and VIP badge.
@Composable
private fun TaskHeader(
    goldCoin: Int,
    integral: Int,
    avatar: String,
    avatarFrame: String,
    nickname: String,
    isVip: Boolean,
    onExplainClick: () -> Unit,
) {
    // Height follows width at 375:161, so a 375dp-wide screen gets a 161dp banner; the cropped
    // background image fills exactly that area.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 161f)
    ) {
        Image(
            painter = painterResource(R.mipmap.mine_bg_sign_top),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
        )

        // The coin row and the avatar column are stacked in one Box, so both start at its
        // top-left. The avatar column's 46dp top padding is what keeps it below the 11dp-padded
        // coin row.
        Box {
            Row(
                Modifier
                    .padding(start = 16.dp, top = 11.dp),
                verticalAlignment = Alignment.Top
            ) {
                HeaderCoinItem(
                    type = CoinType.GOLD_COIN,
                    count = goldCoin
                )
                HorizontalSpace(7.dp)
                HeaderCoinItem(
                    type = CoinType.INTEGRAL,
                    count = integral
                )
                FullScreenHorizontalSpace()

                // This Box overrides the row's Top alignment so the help icon is centred
                // vertically against the coin items. Its padding sits outside the clickable icon,
                // so the tap target stays 13dp.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 11.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    ShIcon(
                        painter = painterResource(R.mipmap.mine_icon_question_mark),
                        modifier = Modifier
                            .size(13.dp)
                            .shSingleClickable {
                                onExplainClick.invoke()
                            }
                    )
                }
                HorizontalSpace(6.dp)
            }

            // TopCenter centres the avatar block across the whole banner, independent of the coin
            // row's layout.
            Column(
                modifier = Modifier
                    .padding(top = 46.dp)
                    .align(Alignment.TopCenter)
            ) {
                AvatarBox(
                    58, avatarFrame, avatar,
                    modifier = Modifier
                        .clip(CircleShape)
                        .align(Alignment.CenterHorizontally)
                )
                VerticalSpace(5.dp)
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = nickname,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // The 8dp gap is added only together with the badge, so a non-VIP nickname has
                    // no trailing space.
                    if (isVip) {
                        HorizontalSpace(8.dp)
                        ShIcon(
                            modifier = Modifier.size(14.dp, 15.dp),
                            painter = painterResource(com.sh.bridge.R.mipmap.icon_vip),
                        )
                    }
                }
            }
        }
    }
}
