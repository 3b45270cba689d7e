/*
 * Channel login screen and the content it shares with the landscape page. The content reacts to
 * three flags in ChannelLoginViewModel's state: gotoLogin opens the channel SDK login, loginStatus
 * switches the buttons between 登录 and 进入游戏/切换账号 and ends the loading, and logoutSuccess calls the
 * SDK logout. Each one-shot flag is reset through the view model before it is acted on. The
 * loading spinner ends either on a successful login or when the screen resumes, and the portrait
 * wrapper supplies what entering the game does.
 */
package com.sh.zjmsplatform.ui.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.sh.bridge.base.localActivity
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.router.ExternalDeepLinkRouter
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.core.base.ReportLogIntent
import com.sh.mwchannel.di.LoginEntryPoint
import com.sh.zjmsplatform.R
import com.sh.zjmsplatform.ui.page.h.ChannelLoginCloseLogDisposable
import com.sh.zjmsplatform.ui.page.h.ChannelLoginObserverDisposable
import com.sh.zjmsplatform.viewmodel.ChannelLoginIntent
import com.sh.zjmsplatform.viewmodel.ChannelLoginViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * 渠道登录页：渠道包的起始页。检查更新后打开渠道 SDK 的登录；登录后“进入游戏”回到首页。
 */
@Composable
fun ChannelLoginPage(navController: NavHostController, vm: ChannelLoginViewModel = hiltViewModel()) {
    // The button's scale is ignored here, so entering does not animate it. Popping first removes
    // the login page, so it is not left under the main page.
    ChannelLoginContent(navController, vm) { _ ->
        navController.popBackStack()
        navController.navigate(CreateRouteUtils.main())
        // A deep link that came in while logging in opens now.
        ExternalDeepLinkRouter.consumePending()
    }
}

/**
 * Shared by the portrait and landscape pages; [onEnter] gets the button's scale to animate.
 */
@Composable
internal fun ChannelLoginContent(
    navController: NavHostController,
    vm: ChannelLoginViewModel,
    onEnter: suspend (Animatable<Float, AnimationVector1D>) -> Unit
) {
    val activity = localActivity.current
    // Remembered, so the login entry point is looked up once and not on every recomposition.
    val loginInterface = remember {
        EntryPointAccessors.fromApplication(activity.applicationContext, LoginEntryPoint::class.java).loginEntryPoint()
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Scale factor for the 进入游戏 button; at 0.9 its 200×44dp size becomes 180×39.6dp.
    val scale = remember { Animatable(1f) }
    val state = vm.viewStates
    // Keyed on Unit, so the open log is sent once when the page enters; the result of
    // ChannelLoginCloseLogDisposable is this effect's cleanup when the page leaves.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("CHANNEL_LOGIN_OPEN"))
        ChannelLoginCloseLogDisposable(vm)
    }
    DisposableEffect(lifecycleOwner) {
        // Back from the SDK's own login screen: the loading ends.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) vm.dispatch(ChannelLoginIntent.HideLoading)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Its result is this effect's cleanup; because the effect is keyed on lifecycleOwner, the
        // observer is registered again if the owner changes.
        ChannelLoginObserverDisposable(lifecycleOwner, observer, vm)
    }
    LaunchedEffect(state.gotoLogin) {
        if (state.gotoLogin) {
            // The flag is cleared first, so a later GotoLogin can set it to true again and
            // relaunch this effect.
            vm.dispatch(ChannelLoginIntent.ResetGoToLoginStatus)
            // loginStatus is nullable, and both null and false lead to the SDK login.
            if (state.loginStatus != true) {
                vm.dispatch(ChannelLoginIntent.ShowLoading)
                loginInterface.login(activity, navController)
            }
        }
    }
    LaunchedEffect(state.loginStatus) {
        // Loading also ends as soon as loginStatus turns true, without waiting for a resume.
        if (state.loginStatus == true) vm.dispatch(ChannelLoginIntent.HideLoading)
    }
    LaunchedEffect(state.logoutSuccess) {
        if (state.logoutSuccess) {
            // Cleared before the SDK logout for the same reason as gotoLogin.
            vm.dispatch(ChannelLoginIntent.ResetLogoutStatus)
            loginInterface.logout(activity, navController)
        }
    }
    Box(Modifier.fillMaxSize()) {
        Image(
            painterResource(R.mipmap.main_bg_channel_login), null,
            Modifier.fillMaxSize(), contentScale = ContentScale.Crop
        )
        Column(
            Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            Image(painterResource(R.mipmap.main_icon_channel_login_logo), null, Modifier.size(220.dp, 110.dp))
            Image(painterResource(R.mipmap.main_icon_channel_login_people), null, Modifier.size(160.dp))
            // Only a login status of exactly true shows 进入游戏 and 切换账号. 切换账号 dispatches LoginOut,
            // and the SDK logout runs once the state reports logoutSuccess.
            if (state.loginStatus == true) {
                // The click launches onEnter in the remembered scope, which is cancelled when this
                // content leaves composition.
                HorizontalButton(
                    "进入游戏",
                    modifier = Modifier.size(200.dp * scale.value, 44.dp * scale.value),
                    textSize = 18.sp,
                    corner = 22.dp
                ) { scope.launch { onEnter(scale) } }
                Text(
                    "切换账号", color = Color.White, fontSize = 14.sp,
                    modifier = Modifier.shSingleClickable { vm.dispatch(ChannelLoginIntent.LoginOut) }
                )
            } else {
                HorizontalButton("登录", modifier = Modifier.size(200.dp, 44.dp), textSize = 18.sp, corner = 22.dp) {
                    vm.dispatch(ChannelLoginIntent.GotoLogin)
                }
            }
        }
        // While loading is true, the spinner sits near the bottom, below the centred buttons.
        if (state.loading) {
            CircularProgressIndicator(Modifier.align(Alignment.BottomCenter).padding(bottom = 60.dp), color = Color.White)
        }
    }
}
