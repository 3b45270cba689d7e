/*
 * Renders a privacy settings screen inside the shared titled page wrapper, with one row that opens
 * the blacklist route. The injected view model receives an open log intent when the screen enters
 * composition and a close one when it leaves, and the wrapper receives its own back-button code.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.PrivacySettingViewModel

/**
 * The model defaults to a Hilt view model scoped to the current navigation destination, so one
 * instance is kept across recompositions of this screen.
 */
@Composable
fun PrivacySettingPage(
    navHostController: NavHostController,
    model: PrivacySettingViewModel = hiltViewModel()
) {

    // Keying on Unit runs the block once per entry into composition, so recompositions do not log
    // repeated opens; onDispose pairs each open with exactly one close.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("PRIVACY_SETTING_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("PRIVACY_SETTING_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "隐私设置",
        backBtnCode = "PRIVACY_SETTING_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp)
                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                    .shSingleClickable {
                        // The route string must match a destination registered in the navigation
                        // graph, or navigate throws at click time.
                        navHostController.navigate("/mine/BlackUser")
                    }
            ) {
                Text(
                    text = "管理黑名单",
                    modifier = Modifier
                        .padding(start = 17.dp)
                        .align(Alignment.CenterStart),
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp
                )

                // The icon aligns to the row's right edge and is inset 12dp, while the label sits
                // 17dp in from the left.
                ShIcon(
                    painterResource(id = R.mipmap.mine_ic_right_arrow),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 12.dp)
                )
            }
        }
    }
}
