/*
 * Shows a full-screen notice for content that is blocked while teenage mode is on. It stacks a
 * centered logo, a grey message and a green tappable label. Tapping the label opens the
 * teenage-mode password screen with the INPUT origin, so the user can turn the mode off there.
 * Callers supply the NavHostController that owns that route and may override the background colour
 * and the top spacing.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.sh.bridge.R
import com.sh.bridge.consts.PasswordFromEnum
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color777777

@Composable
fun TeenageModeRestrictedContent(
    navHostController: NavHostController,
    backgroundColor: Color = ZjmsPlatformTheme.colors.pageBackground,
    marginTop: Dp = 75.dp,
) {
    // The Column aligns its children to Start, so each child centers itself with
    // align(CenterHorizontally); a new child added without that modifier sits at the left edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // marginTop, 75.dp by default, sets how far the logo sits below the top of the page.
        VerticalSpace(marginTop)
        Image(
            painter = painterResource(id = R.mipmap.icon_teeenage_mode_restricted_content_logo),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(162.dp, 162.dp)
        )
        VerticalSpace(21.dp)
        Text(
            text = "正处于青少年模式中，无法查看当前内容",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = color777777,
            fontSize = 14.sp
        )
        VerticalSpace(16.dp)
        Text(
            text = "关闭青少年模式",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .shSingleClickable {
                    // The from query argument is the enum constant's string form, so renaming
                    // INPUT changes what the password screen receives.
                    navHostController.navigate("/mine/TeenageModePassword?from=${PasswordFromEnum.INPUT}")
                },
            color = color49A984,
            fontSize = 16.sp
        )
    }
}

@Preview
@Composable
fun PreviewTeenageModeRestrictedContent() {
    // rememberNavController only supplies a controller so the preview can render.
    TeenageModeRestrictedContent(rememberNavController())
}
