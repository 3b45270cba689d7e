/*
 * Renders one row of a user list: avatar, name, account ID, fan count and a follow button. Tapping
 * the row opens that user's space by building a navigation route from userId. Follow taps go up
 * through onFollowClick, and the current follow state comes in as isFollowing, so the caller owns
 * that state.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.sh.bridge.consts.FollowAction
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FollowBtn
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil

/**
 * Holds no state of its own, so the follow button changes only when the caller recomposes it with
 * a new isFollowing value.
 */
@Composable
fun CommonUserItem(
    navHostController: NavHostController,
    coverImage: String = "",
    userId: String ="",
    accountId: String = "",
    userName: String = "",
    fansCount: Long = 0,
    isFollowing: Int = 0,
    onFollowClick: (FollowAction) -> Unit
) {
    // Padding comes before background and the click modifier, so the 17dp side margins stay
    // outside both the coloured area and the tap area.
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .height(53.dp)
            .background(color = ZjmsPlatformTheme.colors.largeCardBackground)
            .shSingleClickable {
                // The route is plain string interpolation, so userId "42" gives
                // "/mine/UserSpace/42", and the default empty userId gives "/mine/UserSpace/" with
                // no id segment.
                navHostController.navigate("/mine/UserSpace/$userId")
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        HorizontalSpace(4.dp)
        ShImage(
            imageUrl = FileUrlUtil.joinUrl(coverImage),
            modifier = Modifier.size(32.dp),
        )
        HorizontalSpace(10.dp)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = userName,
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp
            )
            VerticalSpace(8.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "ID：${accountId}",
                    color = ZjmsPlatformTheme.colors.text2Color,
                    fontSize = 12.sp
                )
                HorizontalSpace(40.dp)
                Text(
                    text = "粉丝：${fansCount}",
                    color = ZjmsPlatformTheme.colors.text2Color,
                    fontSize = 12.sp
                )
            }
        }
        FullScreenHorizontalSpace()
        // The Int isFollowing is passed unchanged as followStatus, and FollowBtn reports the
        // chosen FollowAction straight to the caller's callback.
        FollowBtn(
            followStatus = isFollowing,
            onFollowClick = onFollowClick
        )
        HorizontalSpace(5.dp)
    }
}
