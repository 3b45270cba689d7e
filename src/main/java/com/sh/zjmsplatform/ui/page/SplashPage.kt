/*
 * Shows the launch screen and steers startup toward the patch loading page, the game-not-open page
 * or the main activity. Until the AGREEMENT preference is true, an agreement dialog is shown. Once
 * agreement is stored or confirmed, the channel strategy's waitSplash callback launches a
 * coroutine that waits for orientation and then calls SophixHotfixManager.queryAndLoadNewPatch.
 * Separate effects watch the view model's patchState and gameCheckResult and navigate on each new
 * value. The top-level helpers start the main activity and turn off transition animations.
 */
package com.sh.zjmsplatform.ui.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.base.localActivity
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.ktx.shManyClickable
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.manager.SophixHotfixManager
import com.sh.bridge.navigation.AppLaunchRouter
import com.sh.bridge.patch.PatchLoadState
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.dialog.AgreementDialog
import com.sh.bridge.ui.dialog.h.H_AgreementDialog
import com.sh.bridge.util.ScreenOrientUtils
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ToastData
import com.sh.core.debug.DebugUtils
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import com.sh.zjmsplatform.R
import com.sh.zjmsplatform.ThirdSdkInit
import com.sh.zjmsplatform.ui.SplashActivity
import com.sh.zjmsplatform.viewmodel.GameCheckResult
import com.sh.zjmsplatform.viewmodel.SplashIntent
import com.sh.zjmsplatform.viewmodel.SplashViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 启动页
 */
@Composable
fun SplashPage(
    navHostController: NavHostController,
    vm: SplashViewModel = hiltViewModel(),
) {
    val activity = localActivity.current
    val context = LocalContext.current
    val showAgreement = remember { mutableStateOf(false) }
    // Delegated to SPreference under the AGREEMENT key with default false, so a first launch shows
    // the dialog; the assignment in onAgreementConfirmed writes through this delegate.
    var agree by SPreference(SPKeys.AGREEMENT.key, false)
    val scope = rememberCoroutineScope()
    
    // 监听补丁加载状态
    val patchState = vm.viewStates.patchState
    // Keyed on patchState, so the block reruns each time the value changes. HAS_PATCH navigates to
    // the patch page, NO_PATCH starts the game availability check, and every other state is
    // ignored.
    LaunchedEffect(patchState) {
        when {
            vm.viewStates.patchState == PatchLoadState.State.HAS_PATCH -> {
                // 有补丁，跳转到补丁加载页
                navHostController.navigate("/main/PatchLoadPage")
            }
            vm.viewStates.patchState == PatchLoadState.State.NO_PATCH -> {
                // 无补丁，触发检查游戏可用性
                vm.dispatch(SplashIntent.CheckGameAvailability)
            }
            // 其他状态不需要处理
            else -> {}
        }
    }
    
    Box(
        Modifier
            .fillMaxSize(),
        Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.mipmap.bg_launch),
            contentDescription = "启动页",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The channel strategy decides whether the bottom mark is drawn; its bottom padding is 42
        // dp in landscape and 92 dp otherwise.
        if (ChannelAppStrategyRegistry.strategy.isShowSplashFlag()) {
            ShIcon(
                painterResource(R.mipmap.ic_splash_bottom),
                Modifier
                    .padding(bottom = if (CommonUtil.isLandscape()) 42.dp else 92.dp)
                    .size(172.dp, 26.dp)
                    .align(Alignment.BottomCenter)
            )
        }
        // An invisible 100 by 30 dp tap area in the bottom-left corner. Three taps open
        // environmentPage, and taps before that post a toast with the count, but both happen only
        // when the debug plugin check passes.
        Spacer(
            Modifier
                .width(100.dp)
                .height(30.dp)
                .align(Alignment.BottomStart)
                .shManyClickable(count = 3, onRealClickEnd = {
                    if (DebugUtils.checkDebugPluginInstalled(context)) {
                        Log.e("debug", "触发debug模式")
                        navHostController.navigate("environmentPage")
                    }
                }) { count ->
                    if (DebugUtils.checkDebugPluginInstalled(context)) {
                        FlowBus.getInstance().postEventValue(
                            "Base.ShowToast",
                            ToastData.Info("再点击${count}次触发debug模式")
                        )
                    }
                })
    }
    // Keyed on Unit, so this runs once when the page enters composition. With agreement already
    // stored it waits 2000 ms, then at most 3000 ms for orientation; withTimeoutOrNull returns
    // null on timeout and the patch query still runs.
    DisposableEffect(Unit) {
        showAgreement.value = !agree
        if (agree) {
            ChannelAppStrategyRegistry.strategy.waitSplash {
                // The coroutine belongs to rememberCoroutineScope, so it is cancelled if the page
                // leaves composition; that is why onDispose has nothing to release.
                scope.launch {
                    // 给一个缓冲时间
                    delay(2000)
                    // 有旋转，等待完成（带超时）
                    withTimeoutOrNull(3000) {
                        ScreenOrientUtils.awaitOrientation()
                    }
                    SophixHotfixManager.queryAndLoadNewPatch()
                }
            }
        }
        onDispose { }
    }
    // Runs once per entry into composition and sets the login flag from the stored token.
    LaunchedEffect(Unit) {
        initLoginStatus()
    }
    
    // 观察游戏可用性检查结果
    val gameCheckResult = vm.viewStates.gameCheckResult
    // Available hands off to the main activity and Idle does nothing. NotAvailable passes the
    // notice as a route query argument, using a single space when it is null.
    LaunchedEffect(gameCheckResult) {
        when (vm.viewStates.gameCheckResult) {
            GameCheckResult.Available -> {
                goMainPage(activity)
            }
            GameCheckResult.NotAvailable -> {
                // 游戏不可用，跳转到游戏未开放页面
                val notice = vm.viewStates.gameNotOpenNotice ?: " "
                // Uri.encode keeps characters such as & or ? in the notice from breaking the
                // route's query string.
                navHostController.navigate("gameNotOpenPage?notice=${Uri.encode(notice)}")
            }
            GameCheckResult.Idle -> {
                // 空闲状态，不执行任何操作
            }
        }
    }

    /**
     * 用户确认同意协议
     */
    fun onAgreementConfirmed() {
        showAgreement.value = false
        // 保存协议Spref
        agree = true
        // SDK init and the SPLASH_OPEN report happen only on this confirm path. Unlike the
        // already-agreed path, there is no 2000 ms buffer before the orientation wait.
        ThirdSdkInit.ensureInit(activity.application)
        vm.dispatch(ReportLogIntent("SPLASH_OPEN"))
        ChannelAppStrategyRegistry.strategy.waitSplash {
            scope.launch {
                withTimeoutOrNull(3000) { ScreenOrientUtils.awaitOrientation() }
                SophixHotfixManager.queryAndLoadNewPatch()
            }
        }
    }
    
    // The dialog variant follows the orientation at composition time. The first callback only
    // hides the dialog, the second confirms, and the third also finishes the activity.
    if (showAgreement.value) {
        // 根据屏幕方向选择对应的协议弹窗
        if (CommonUtil.isLandscape()) {
            H_AgreementDialog(
                navHostController,
                {
                    showAgreement.value = false
                },
                {
                    onAgreementConfirmed()
                },
                {
                    showAgreement.value = false
                    activity.finish()
                })
        } else {
            AgreementDialog(
                navHostController,
                {
                    showAgreement.value = false
                },
                {
                    onAgreementConfirmed()
                },
                {
                    showAgreement.value = false
                    activity.finish()
                })
        }
    }
}

/**
 * Any non-empty stored token counts as logged in, and the default empty string means logged out.
 */
fun initLoginStatus() {
    val token by SPreference(CommonSPKeys.TOKEN.key, "")
    LoginManager.setLoginState(token.isNotEmpty())
}

private fun goMainPage(activity: Activity) {
    // AppLaunchRouter builds the main intent from the splash activity's own launch intent. When it
    // returns null, the activity simply finishes without a close animation.
    val intent = AppLaunchRouter.createMainIntent(activity, activity.intent)
    if (intent != null) {
        // 确保 MainActivity 启动动画为无动画
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivity(intent)
        disableOpenTransition(activity)
        // For SplashActivity, finishing waits until the main activity has started. Any other host
        // activity finishes at once with its close transition disabled.
        if (activity is SplashActivity) {
            // SplashActivity 留到 MainActivity 启动后再 finish
            activity.finishWhenMainStarted()
        } else {
            activity.finish()
            disableCloseTransition(activity)
        }
    } else {
        activity.finish()
        disableCloseTransition(activity)
    }
}

/**
 * 禁用`Activity`打开动画
 */
private fun disableOpenTransition(activity: Activity) {
    // On API 34 and above, the open transition is overridden with zero enter and exit animations.
    // Older versions fall back to the deprecated overridePendingTransition with zeros.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        activity.overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_OPEN,
            0,
            0
        )
    } else {
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(0, 0)
    }
}

/**
 * 禁用`Activity`关闭动画
 */
private fun disableCloseTransition(activity: Activity) {
    // This mirrors disableOpenTransition but targets OVERRIDE_TRANSITION_CLOSE, so it is called
    // after finish.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        activity.overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_CLOSE,
            0,
            0
        )
    } else {
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(0, 0)
    }
}
