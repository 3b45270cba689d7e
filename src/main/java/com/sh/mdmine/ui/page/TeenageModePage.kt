/*
 * Renders the teenage-mode information page: a status headline, three fixed explanatory sections
 * and one toggle button, all driven by the `open` and `canBack` flags in `model.viewStates`.
 * Opening and closing the page are reported as log intents through the view model. The button does
 * not change the mode itself. It navigates to the password page with a `from` query argument that
 * tells that page whether to set a new password or check the existing one. When `canBack` is
 * false, the back key closes the app instead of navigating back.
 */
package com.sh.mdmine.ui.page

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.PasswordFromEnum
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.AppExitUtils
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.TeenageModeViewModel

/**
 * The view model comes from Hilt by default, so callers usually pass only the nav controller; a
 * test or preview can pass its own model.
 */
@Composable
fun TeenageModePage(navHostController: NavHostController, model: TeenageModeViewModel = hiltViewModel()) {
    // Keyed on `Unit`, the effect runs once when the page enters composition, and `onDispose` runs
    // once when it leaves. This gives exactly one OPEN and one CLOSE log per visit, however often
    // the page recomposes.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("TEENAGE_MODE_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("TEENAGE_MODE_CLOSE"))
        }
    }
    // `canBack` is read from the view state on every recomposition, so the title bar and the
    // BackHandler at the end of this page always see the same flag value.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "青少年模式",
        canBack = model.viewStates.canBack,
        backReportLogCode = "TEENAGE_MODE_BACK_CLICK"
    ) {
        // The outer column stacks a scrollable content area above the toggle button, which stays
        // put.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // `weight(1f)` gives this column all the height the button leaves free. The button
            // therefore stays pinned at the bottom while only the sections scroll; without the
            // weight, long content could push the button off screen.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                VerticalSpace(30.dp)
                ShIcon(
                    painterResource(R.mipmap.mine_ic_teenage_mode_logo),
                    Modifier
                        .size(162.dp)
                        .align(Alignment.CenterHorizontally),
                )

                VerticalSpace(19.dp)
                // The headline switches between the "enabled" and "disabled" wording from the same
                // `open` flag that picks the button label and the navigation target.
                Text(
                    if (model.viewStates.open) "青少年模式已开启" else "青少年模式已关闭",
                    Modifier.align(Alignment.CenterHorizontally),
                    color = color49A984,
                    fontSize = 16.sp,
                )
                VerticalSpace(50.dp)
                IconText(
                    R.mipmap.mine_ic_teenage_mode_clock,
                    "使用时长调整",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp,
                    iconSize = DpSize(18.dp, 18.dp),
                    direction = Direction.LEFT,
                    spaceBetweenIconAndText = 9.dp,
                )
                VerticalSpace(12.dp)
                // This text describes a 40-minute session lock and a 22:00 to 08:00 curfew. It is
                // static, and nothing in this page enforces these limits.
                Text(
                    "开启青少年模式后，APP将开启时间锁功能，每次使用应用时长为40分钟；同时每晚22:00至次日早8:00期间将无法使用本产品",
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 12.sp
                )


                VerticalSpace(18.dp)
                HorizontalDivider(
                    color = ZjmsPlatformTheme.colors.line
                )

                VerticalSpace(18.dp)
                IconText(
                    R.mipmap.mine_ic_teenage_mode_limit,
                    "部分功能限制",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp,
                    iconSize = DpSize(18.dp, 18.dp),
                    direction = Direction.LEFT,
                    spaceBetweenIconAndText = 9.dp,
                )
                VerticalSpace(12.dp)
                // The restricted areas listed here (community, posting, top-up, shop) are display
                // text only; this page applies no restriction.
                Text(
                    "开启青少年模式后，部分功能（社区、发帖、充值、商城）将受限无法访问及使用。",
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 12.sp
                )

                VerticalSpace(18.dp)
                HorizontalDivider(
                    color = ZjmsPlatformTheme.colors.line
                )

                VerticalSpace(18.dp)
                IconText(
                    R.mipmap.mine_ic_teenage_mode_close,
                    "开启关闭教程",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp,
                    iconSize = DpSize(18.dp, 18.dp),
                    direction = Direction.LEFT,
                    spaceBetweenIconAndText = 9.dp,
                )
                VerticalSpace(12.dp)
                // The warning that the password cannot be recovered or reset is static text. The
                // password pages reached from the button below handle the password itself.
                Text(
                    "开启青少年模式需设置独立密码，关闭时需通过密码进行操作，密码无法找回及重置，请牢记设置的密码。",
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 12.sp
                )
                VerticalSpace(18.dp)
                HorizontalDivider(
                    color = ZjmsPlatformTheme.colors.line
                )
            }
            // The label is the reverse of the current state: "turn off" when open, "turn on" when
            // closed.
            HorizontalButton(
                text = if (model.viewStates.open) "关闭青少年模式" else "开启青少年模式",
                modifier = Modifier
                    .padding(33.dp, 34.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                gradientColorStart = commonBtnStart,
                gradientColorEnd = commonBtnEnd,
                contentColor = Color.White,
                fontSize = 20.sp,
                radius = 20.dp
            ) {
                // When the mode is on, the route carries `PasswordFromEnum.INPUT` to enter the
                // existing password and turn it off. Otherwise it carries
                // `PasswordFromEnum.SETTING` to create a password and turn the mode on.
                if (model.viewStates.open) {
                    //已开启关闭青少年模式
                    navHostController.navigate("/mine/TeenageModePassword?from=${PasswordFromEnum.INPUT}")
                } else {
                    //未开启开启青少年模式
                    navHostController.navigate("/mine/TeenageModePassword?from=${PasswordFromEnum.SETTING}")
                }

            }
        }
        // When going back is not allowed, the back key exits the app
        if (!model.viewStates.canBack) {
            // The `as?` cast gives null when the context is not an Activity. In that case `finish`
            // is skipped, but the exit call below still runs.
            val activity = LocalContext.current as? Activity
            // The handler is only added to composition while `canBack` is false. Once the flag
            // turns true it leaves composition, and the back key returns to its default
            // navigation.
            BackHandler {
                activity?.finish()
                // After finishing the activity, the whole process is ended, so pressing back here
                // quits the app entirely.
                AppExitUtils.exitAppAndKillProcess()
            }
        }
    }
}
