/*
 * Renders a follow button whose label, colors and click action are picked by comparing an integer
 * status against the FollowStatus values, and renders nothing for any other value. The two
 * unfollowed-style branches send FOLLOW on click and the two followed-style branches send
 * UNFOLLOW. The parameter defaults chain so each later parameter falls back to an earlier one, and
 * the body reads only the last link of each chain.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.Color49A972
import com.sh.bridge.ui.theme.Color5E5E5E
import com.sh.bridge.ui.theme.CommonBtnEnd
import com.sh.bridge.ui.theme.CommonBtnStart

/**
 * Follow button whose look and click action depend on [followStatus];
 * unknown statuses render nothing.
 */
@Composable
fun FollowBtn(
    followStatus: Int,
    modifier: Modifier = Modifier.size(width = 70.dp, height = 24.dp),
    textSize: TextUnit = 14.sp,
    status: Int = followStatus,
    isFollowing: Int = status,
    fontSize: TextUnit = textSize,
    onValueChange: ((FollowAction) -> Unit)? = null,
    onFocusAction: ((FollowAction) -> Unit)? = onValueChange,
    focusAction: ((FollowAction) -> Unit)? = onFocusAction,
    onFollowClick: ((FollowAction) -> Unit)? = focusAction,
    followAction: (FollowAction) -> Unit = onFollowClick ?: {}
) {
    // Shadows the parameter with isFollowing, whose default runs through status back to
    // followStatus. Passing only followStatus flows it through unchanged, while an explicit
    // isFollowing or status overrides it.
    val followStatus = isFollowing
    // fontSize falls back to textSize, so with neither given the text is 14.sp.
    val textSize = fontSize
    if (followStatus == FollowStatus.UNFOLLOWED.status) {
        // followAction falls back through onFollowClick, focusAction, onFocusAction and
        // onValueChange; if all are null it is a no-op lambda and clicks do nothing.
        HorizontalButton(
            modifier = modifier,
            text = "关注",
            textColor = Color.White,
            textSize = textSize,
            shapeRadius = 12.dp,
            gradientStart = CommonBtnStart,
            gradientEnd = CommonBtnEnd,
            click = { followAction.invoke(FollowAction.FOLLOW) }
        )
    } else if (followStatus == FollowStatus.FOLLOWED.status) {
        // Equal gradient start and end colors give a flat, half-transparent fill.
        HorizontalButton(
            modifier = modifier,
            text = "已关注",
            textColor = ColorAEAEAE,
            textSize = textSize,
            shapeRadius = 12.dp,
            gradientStart = Color5E5E5E.copy(alpha = 0.5f),
            gradientEnd = Color5E5E5E.copy(alpha = 0.5f),
            click = { followAction.invoke(FollowAction.UNFOLLOW) }
        )
    } else if (followStatus == FollowStatus.BE_FOLLOWED.status) {
        // Outlined rather than filled, with stroke and text sharing one color.
        StrokeButton(
            modifier = modifier,
            text = "回关",
            textSize = textSize,
            shapeRadius = 12.dp,
            strokeColor = Color49A972,
            textColor = Color49A972,
            click = { followAction.invoke(FollowAction.FOLLOW) }
        )
    } else if (followStatus == FollowStatus.MUTUAL_FOLLOW.status) {
        // Built as its own Row so an icon can sit before the text. The background and click are
        // chained after the caller's modifier, so its size is kept.
        Row(
            modifier = modifier
                .background(Color5E5E5E.copy(alpha = 0.5f), RoundedCornerShape(12.dp))
                .shSingleClickable { followAction.invoke(FollowAction.UNFOLLOW) },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon size is fixed and does not scale with textSize.
            ShIcon(
                painterResource(R.mipmap.ic_follow_interrelation),
                modifier = Modifier.size(13.dp, 15.dp)
            )
            HorizontalSpace(6.dp)
            Text(text = "互关", color = ColorAEAEAE, fontSize = textSize)
        }
    }
}
