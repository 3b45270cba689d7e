/*
 * Shows one 53dp row with a user's round avatar, nickname and description, and a follow button
 * after them. Tapping the row opens that user's space page, and follow presses go to the caller's
 * focusAction. The row keeps no follow state: the caller supplies followStatus and must pass a new
 * value for the button to change.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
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
import com.sh.core.utils.CommonUtil

@Composable
fun UserWithFocusItem(navHostController: NavHostController, headImage: String?, userId: String?, nickname: String, desc: String, followStatus: Int, itemBackground: Color = ZjmsPlatformTheme.colors.largeCardBackground, contentStartPadding: Dp = 10.dp, contentEndPadding: Dp = 12.dp, focusAction: (FollowAction) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(53.dp)
            .background(itemBackground)
            .shSingleClickable {
                // The user space page is only opened in portrait orientation
                if (!CommonUtil.isLandscape()) {
                    // Kotlin string concatenation turns a null userId into the text null in the
                    // route.
                    navHostController.navigate("/mine/UserSpace/" + userId)
                }
            },horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(contentStartPadding)
        // The size comes before the clip, so the 32dp square is cut into a circle.
        ShImage(FileUrlUtil.joinUrl(headImage), modifier = Modifier
            .size(32.dp)
            .clip(CircleShape))
        HorizontalSpace(8.dp)
        // The nickname sits above the description, 8dp apart, in 14sp and 12sp text.
        Column() {
            Text(text = nickname, color = ZjmsPlatformTheme.colors.text1Color, fontSize = 14.sp)
            VerticalSpace(8.dp)
            Text(text = desc, color = ZjmsPlatformTheme.colors.text2Color, fontSize = 12.sp)
        }
        FullScreenHorizontalSpace()
        // Each FollowAction from the button goes to focusAction unchanged; the button shows only
        // the followStatus passed in.
        FollowBtn(followStatus,focusAction={ focusAction(it) })
        // The end padding defaults to 12dp, against 10dp at the start.
        HorizontalSpace(contentEndPadding)
    }
}
