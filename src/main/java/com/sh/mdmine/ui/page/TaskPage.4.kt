package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color1AFFC6
import com.sh.bridge.ui.theme.color20FFCE
import com.sh.bridge.ui.theme.color5E5E5E
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.TaskReward

/**
 * One day of the sign-in strip: a chest, a track segment with a dot, and either the sign button or
 * the day label. index is zero-based.
 */
@Composable
private fun SignRewardItem(
    modifier: Modifier = Modifier,
    index: Int,
    signInfo: SignInfo,
    isLast: Boolean = false,
    onSign: () -> Unit,
    onShowReward: (List<TaskReward>) -> Unit
) {

    Column(
        modifier = modifier
            .graphicsLayer {
                // The chest below is sized with requiredWidth/requiredHeight and may be larger
                // than its 27x21 box, so the layer is left unclipped to let it draw past the
                // column.
                clip = false
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 27x21 box keeps every item's track at the same height whatever the chest size.
        // For example, the signed last chest is 30x28, bottom-aligned and lifted 3.5dp, so it
        // overflows upward.
        Box(
            modifier = Modifier
                .width(27.dp)
                .height(21.dp),
            contentAlignment = Alignment.TopStart
        ) {
            (if (isLast) {
                // isSign is nullable, so null counts as not signed.
                if (signInfo.isSign == true) {
                    Triple(30.dp, 28.dp, 3.5.dp)
                } else {
                    Triple(30.dp, 25.dp, 2.dp)
                }
            } else {
                if (signInfo.isSign == true) {
                    Triple(27.dp, 25.dp, 2.dp)
                } else {
                    Triple(27.dp, 21.dp, 0.dp)
                }
            }).let { (w, h, o) ->
                Modifier
                    .requiredWidth(w)
                    .requiredHeight(h)
                    .align(Alignment.BottomCenter)
                    .offset(x = 0.dp, y = -o)
                    .shSingleNoRippleClickable {
                        // A null rewardList is passed as an empty list, so the callback never
                        // receives null.
                        onShowReward.invoke(signInfo.rewardList ?: emptyList())
                    }
            }.let {
                Image(
                    modifier = it,
                    painter = painterResource(
                        id = if (isLast) {
                            // 底部大宝箱
                            if (signInfo.isSign == true) {
                                // 已签到
                                R.mipmap.mine_icon_big_treasure_chest_open
                            } else {
                                R.mipmap.mine_icon_big_treasure_chest_close
                            }
                        } else {
                            if (signInfo.isSign == true) {
                                // 已签到
                                R.mipmap.mine_icon_treasure_chest_open
                            } else {
                                R.mipmap.mine_icon_treasure_chest_close
                            }
                        }
                    ),
                    contentDescription = ""
                )
            }
        }
        VerticalSpace(8.dp)
        // The left line follows this day's state and the right line follows the next day's, so
        // neighbouring items join into one coloured track. The outer ends stay transparent but
        // keep their weight, which keeps the dot centred.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 横线
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                thickness = 1.dp,
                color = if (index == 0) {
                    // 第一个显示透明横线，占位
                    Color.Transparent
                } else if (signInfo.isSign == true || signInfo.isTodaySign == true) {
                    // 已签到成功的显示绿色横线
                    color1AFFC6
                } else {
                    // 未签到成功显示深色横线
                    color5E5E5E
                }
            )
            // 中间点
            Box(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .background(if (signInfo.isSign == true || signInfo.isTodaySign == true) color20FFCE else color5E5E5E)
            )
            // 横线
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                thickness = 1.dp,
                color = if (isLast) {
                    // 最后一个显示透明横线，占位
                    Color.Transparent
                } else if (signInfo.nextIsSign == true) {
                    // 下一天已签到，显示绿色横线
                    color1AFFC6
                } else {
                    // 下一天未签到，显示深色横线
                    color5E5E5E
                }
            )
        }
        VerticalSpace(6.dp)
        // 底部文字
        Box(
            modifier = Modifier
                .width(53.dp)
                .height(21.dp),
            contentAlignment = Alignment.Center
        ) {
            // 今天且未签到显示按钮
            if (signInfo.isTodaySign == true && signInfo.isSign != true) {
                // Shown only when today is not yet signed; tapping calls onSign, and refreshing
                // the state is left to the caller.
                HorizontalGradientButton(
                    text = "签到",
                    modifier = Modifier.fillMaxSize(),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    textSize = 12.sp,
                    horizontalPadding = 11.dp,
                    onClick = { onSign() }
                )
            } else {
                // isTodaySign is checked first, so today's label stays green even after signing.
                // The label shows index + 1, so index 0 reads as day 1.
                Text(
                    text = "${index + 1}天",
                    color = if (signInfo.isTodaySign == true) {
                        // 今天的显示绿色字
                        color20FFCE
                    } else if (signInfo.isSign == true) {
                        // 已签到显示灰色字
                        color777777
                    } else {
                        // 未签到显示白色字
                        Color.White
                    },
                    fontSize = 12.sp
                )
            }
        }
    }
}
