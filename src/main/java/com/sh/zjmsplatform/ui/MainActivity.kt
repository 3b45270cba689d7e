/*
 * Acts as the single activity that hosts the Compose navigation graph and joins app-wide services
 * to it. During creation it starts the game process service, sets up the voice SDK, derives the
 * login flag from the stored token, then refreshes coins, checks for updates and reads teen mode.
 * Named event-bus observers turn cross-module events into navigation calls, view-model intents or
 * changes to the Compose state fields held here, and the composable hooks read those fields and
 * `appViewModel` view states to show overlays and dialogs. Lifecycle, permission and
 * activity-result callbacks are forwarded to `MainActivityLifecycleManager`, and deep links are
 * deferred while navigation is not ready or a login page is showing.
 */
package com.sh.zjmsplatform.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.gson.JsonObject
import com.sh.baseui.toast.compose.ToastHost
import com.sh.bridge.captcha.CaptchaDialog
import com.sh.bridge.captcha.CaptchaManager
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.HomeRouterData
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.consts.UploadOnLineScene
import com.sh.bridge.ktx.goBackToHomePage
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.manager.NewbieGuideManager
import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.manager.TencentGMEManager
import com.sh.bridge.manager.getCanShowBanner
import com.sh.bridge.manager.third.ThirdLoginManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.isIgnoreCheckNewbieGuidePage
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.router.ExternalDeepLinkRouter
import com.sh.bridge.ui.dialog.BannerDialog
import com.sh.bridge.ui.dialog.BeInvitedDialog
import com.sh.bridge.ui.dialog.MapDownloadDialog
import com.sh.bridge.util.AppExitUtils
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.viewmodel.AccountCoinIntent
import com.sh.bridge.viewmodel.AccountCoinViewModel
import com.sh.bridge.viewmodel.AppIntent
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.BeInvitedBean
import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.common.bean.DisconnectedGameInfo
import com.sh.core.flowbus.observeEvent
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.GlobalApp
import com.sh.gamesdk.service.GameProcessService
import com.sh.mwchannel.manager.MainActivityLifecycleManager
import com.sh.mwgame.ui.component.RoomMinimize
import com.sh.mwgame.ui.component.navigateToMinimizedRoom
import com.sh.network.exception.CaptchaInfo
import com.sh.zjmsplatform.navigation.MainNavigation
import com.sh.zjmsplatform.viewmodel.AutoUpdateIntent
import com.sh.zjmsplatform.viewmodel.AutoUpdateViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * 单Activity模式的主Activity
 *
 * 使用Compose Navigation管理页面跳转
 */
@AndroidEntryPoint(com.sh.bridge.base.BaseMainActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Gates the captcha dialog. It is set true only when a captcha event arrives while it is
     * false. It is cleared by the dialog's dismiss callback, or by `FeatureDialogs` when no
     * captcha info is present.
     */
    private var showCaptchaDialog = mutableStateOf(false)

    /**
     * Delegated Compose state, so `AppBoxOverlay` recomposes when it changes. It is written by the
     * `minimizeStatus` observer and cleared when the minimize entry is clicked.
     */
    private var showRoomMinimize by mutableStateOf(false)

    /**
     * Holds the payload of the latest accepted captcha event. A payload of any other type is
     * stored as null, and `FeatureDialogs` then turns the dialog flag back off.
     */
    private var captchaInfo = mutableStateOf<CaptchaInfo?>(null)

    // 轮播图对话框当前页
    private var bannerDialogPage = mutableStateOf(0)

    // 账户金币ViewModel（独立于navHost，用于管理金币数据）
    private val accountCoinViewModel: AccountCoinViewModel by viewModels()

    // 自动更新ViewModel（独立于navHost，全局只管理一次）
    private val autoUpdateViewModel: AutoUpdateViewModel by viewModels()

    /**
     * Order matters here. The lifecycle manager is notified first, then the service is started,
     * then GME is registered and initialized, and the login flag is set last, so that it is ready
     * before `afterCommonOnCreate` reads the token again.
     */
    override fun beforeCommonOnCreate(savedInstanceState: Bundle?) {
        // 初始化MainActivity生命周期管理器
        MainActivityLifecycleManager.onCreate(this)

        // 启动游戏进程服务
        try {
            // `startService` can throw `IllegalStateException` when the app may not start services
            // from the background. The exception is swallowed so that creation continues without
            // the service.
            startService(Intent(this, GameProcessService::class.java))
        } catch (e: IllegalStateException) {
            // 后台启动服务受限，忽略异常
        }

        TencentGMEManager.registerCallBack(GlobalApp.get())
        // 优先初始化 & 注册腾讯 GME 相关内容，保证语音或多媒体功能提前就绪。
        if ((CacheUserUtils.cacheUser.gmeUserId?.length?:0) > 0) {
            // Runs only for a non-empty GME user id. A null id gives length 0 and skips init, so
            // the `?: ""` fallback is never reached with a null id.
            TencentGMEManager.init(GlobalApp.get(),CommonConfig.tencentGMEAppId,CacheUserUtils.cacheUser.gmeUserId?:"")
        }

        initLoginStatus()
    }

    override fun afterCommonOnCreate(savedInstanceState: Bundle?) {
        // The token is read through an `SPreference` delegate with default `""`, so a missing
        // token counts as logged out and no coin refresh is dispatched.
        val tokenSp: String by SPreference(CommonSPKeys.TOKEN.key, "")
        // 如果已登录，获取账户金币数据
        if (tokenSp.length > 0) {
            accountCoinViewModel.dispatch(AccountCoinIntent.Refresh)
        }
        // 启动自动更新检查（全局只管理一次）
        autoUpdateViewModel.dispatch(AutoUpdateIntent.CheckUpdate)
        // 获取青少年模式（远程）
        appViewModel.dispatch(AppIntent.GetRemoteTeenMode)
        // A LiveData observer bound to this activity's lifecycle; it mirrors the room socket's
        // minimize flag into Compose state.
        RoomSocketManager.minimizeStatus.observe(this) {
            showRoomMinimize = it
        }
    }

    /**
     * 注册feature级别的事件观察者
     * 负责来自图鉴feature、房间feature等模块的跨模块事件通信
     */
    override fun registerFeatureEventObservers() {
        // 验证码事件观察者
        observeEvent<Any>("Base.ShowCaptcha") {
            Log.d("TAG", "observeEvent=====" + it +",showCaptchaDialog="+showCaptchaDialog.value)
            // While a captcha dialog is open, further captcha events are ignored here instead of
            // replacing the shown captcha.
            if (!showCaptchaDialog.value) {
                captchaInfo.value = it as? CaptchaInfo
                showCaptchaDialog.value = true
            }
        }

        // 登录事件观察者
        observeEvent<Any>("Base.Login") {
            // Non-channel builds hand login to `loginInterface`. Channel builds navigate to the
            // channel login route instead.
            if(!CommonConfig.isChannelPackage){
                loginInterface.login(this,navController)
            }else {
                // 检查当前是否已经在渠道登录页面，避免重复跳转
                val currentRoute = navController.currentDestination?.route
                // A null route skips navigation. A route already containing "channelLogin" is
                // skipped so login pages do not stack. `popUpTo(main)` with `inclusive` removes
                // the main page and everything above it.
                if (currentRoute != null && !currentRoute.contains("channelLogin") && !currentRoute.contains("h_channelLogin")) {
                    // 跳转到渠道登录页面
                    navController.navigate(CreateRouteUtils.channelLogin()) {
                        // 清除到 /main
                        popUpTo(CreateRouteUtils.main()) {
                            inclusive = true
                        }
                    }
                }
            }

        }

        // 退出房间事件观察者
        observeEvent<Any>("Base.ExitRoom") { content ->
            val contentStr = content as? String
            val currentRoute = navController.currentDestination?.route
            // When a map detail page is on top, it is popped first, so the new map detail replaces
            // it instead of stacking. A non-String payload becomes an empty id.
            if (currentRoute?.contains("/map/MapDetail") == true) {
                // 返回上一页
                navController.popBackStack()
            }
            // 跳转到游戏详情页
            navController.navigate(CreateRouteUtils.mapDetail(contentStr ?: "", MapDetailIndex.ROOM))
        }

        // 返回首页事件观察者
        observeEvent<Any>("back_home") {
            // A non-Int payload becomes null. On the home page that writes -1 to "changeIndex",
            // while the off-home branch falls back to tab 0.
            val index = it as? Int
            // 先检查当前是否已经在首页，如果是则只更新索引，不跳转
            val currentRoute = navController.currentDestination?.route
            // Already on a route starting with "mainPage": the new tab goes to the current entry's
            // `savedStateHandle` for the home screen to read, with no navigation.
            if (currentRoute?.startsWith("mainPage") == true) {
                // 已经在首页，只更新底部Tab索引
                navController.currentBackStackEntry
                    ?.savedStateHandle?.set("changeIndex", index ?: -1)
            }else{
                // 不在首页，才跳转到首页
                navController.goBackToHomePage(index?:0)
            }
        }

        // 返回首页并切换Tab事件观察者
        observeEvent<Any>("back_home_tab") {
            // Same flow as "back_home" but with a `HomeRouterData` payload. A null payload on the
            // home page writes -1, -1 and null; off the home page it navigates with 0, 0 and null.
            val data = it as? HomeRouterData
            // 先检查当前是否已经在首页
            val currentRoute = navController.currentDestination?.route
            if (currentRoute?.startsWith("mainPage") == true) {
                // 已经在首页，更新Tab索引和子索引
                navController.currentBackStackEntry
                    ?.savedStateHandle?.set("changeIndex", data?.index ?: -1)
                navController.currentBackStackEntry
                    ?.savedStateHandle?.set("childIndex", data?.childIndex ?: -1)
                navController.currentBackStackEntry
                    ?.savedStateHandle?.set("showEditUserInfo", data?.showEditUserInfoDialog)
            }else{
                // 不在首页，才跳转到首页
                navController.goBackToHomePage(
                    data?.index ?: 0,
                    data?.childIndex ?: 0,
                    data?.showEditUserInfoDialog
                )
            }
        }

        // 刷新账户金币事件观察者
        observeEvent<Any>("refresh_account_coin") {
            accountCoinViewModel.dispatch(AccountCoinIntent.Refresh)
        }

        // 用户信息更新事件
        observeEvent<Any>("Base.UserUpdate") {
            getUserInfo()
        }

        // 青少年模式开启状态更新
        observeEvent<Any>("change_teenage_mode") {
            appViewModel.dispatch(AppIntent.GetRemoteTeenMode)
        }

        // 显示被邀请加入房间对话框事件
        observeEvent<Any>("show_be_invite_dialog") {
            // Payloads of any other type are dropped silently.
            if (it is BeInvitedBean) {
                appViewModel.dispatch(AppIntent.ShowBeInvitedDialog(it))
            }
        }

        // 检查游戏包是否存在事件
        observeEvent<Any>("show_need_download_map_dialog") {
            if (it is DisconnectedGameInfo.GameVs) {
                appViewModel.dispatch(AppIntent.ShowGameDownloadDialog(it))
            }
        }

        // 检测新手引导事件
        observeEvent<Any>("check_newbie_guide") {
            Log.d("TAG","检测是否展示新手引导，" + navController.isIgnoreCheckNewbieGuidePage())
            // On an ignored page the check is deferred: the flag is set, and
            // `onDestinationChangedListener` runs the check after the next move to a page that is
            // not ignored.
            if (navController.isIgnoreCheckNewbieGuidePage().not()) {
                NewbieGuideManager.checkNewbieGuide()
            } else {
                NewbieGuideManager.isCheckNewbieGuide = true
            }
        }
    }

    override fun onDestinationChangedListener(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        super.onDestinationChangedListener(controller, destination, arguments)
        // 在这里检测新手引导
        if (navController.isIgnoreCheckNewbieGuidePage()
                .not() && NewbieGuideManager.isCheckNewbieGuide
        ) {
            NewbieGuideManager.checkNewbieGuide()
        }
    }

    /**
     * 登录成功后回调
     */
    override fun onLoginSuccess() {
        // Online-time upload for the login scene is dispatched before any navigation happens.
        appViewModel.dispatch(AppIntent.UploadOnlineTime(UploadOnLineScene.LOGIN))
        // 主包登录成功后跳转到邀请码页面
        if (CommonConfig.isMainPackage && LoginManager.popupReminded == true && !CommonUtil.isLandscape) {
            navController.navigate("/mine/ENTER_INVITATION_CODE_LOGIN") {
                // 移除登录页面
                popUpTo("/login/login") {
                    inclusive = true
                }
            }
        }
        // `super` runs after the optional navigation above.
        super.onLoginSuccess()
    }

    override fun onAppPause() {
        // Online-time tracking pauses and resumes with the app, as reported by the base class.
        appViewModel.dispatch(AppIntent.StopOnlineTime)
    }

    override fun onAppResume() {
        appViewModel.dispatch(AppIntent.StartOnLineTime)
    }

    /**
     * 渲染Navigation宿主
     */
    @Composable
    override fun AppNavigationContent(navController: NavHostController) {
        MainNavigation(
            navController = navController
        )
    }

    /**
     * 渲染Overlay
     * 包括：处理Deep Link Intent；渲染房间最小化入口
     */
    @Composable
    override fun BoxScope.AppBoxOverlay(navController: NavHostController) {
        // 处理Deep Link Intent
        LaunchedEffect(Unit) {
            // `LaunchedEffect(Unit)` runs once each time this overlay enters composition and
            // handles the launching intent. Later intents arrive through `onNewIntent`.
            handleDeepLinkIntent(intent)
        }
        // 房间最小化入口
        RoomMinimize(showRoomMinimize, modifier = Modifier.align(Alignment.BottomEnd), onClick = {
            showRoomMinimize = false
            navController.navigateToMinimizedRoom()
        })
    }

    /**
     * 渲染图鉴页特有的Dialog
     * 包括：轮播图、验证码、被邀请对话框、游戏下载弹窗
     */
    @Composable
    override fun FeatureDialogs(navController: NavHostController) {
        val currentBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = currentBackStackEntry?.destination?.route
        // Exact equality with "mainPage", unlike the `startsWith` checks in the event observers,
        // so a route with extra text after "mainPage" does not count here.
        val isMainPage = currentRoute == "mainPage"

        // ========== 轮播图对话框 ==========
        val newbieGuideState = NewbieGuideManager.guideState.collectAsState().value
        Log.d("TAG","newbieGuideState=$newbieGuideState")
        val canShowBanner = newbieGuideState.getCanShowBanner()
        // The banner needs all five conditions: home page, guide state allows banners, banner flag
        // set, no game-update dialog, and the app-update flag not true (null counts as not
        // showing).
        if (isMainPage && canShowBanner && appViewModel.viewStates.showBannerDialog && !appViewModel.viewStates.showGameUpdateDialog && appViewModel.viewStates.showAppUpdateDialog != true) {
            // `bannerDialogPage` lives in the activity, so the shown page survives recomposition.
            // It resets to 0 only on dismiss.
            BannerDialog(
                banners = appViewModel.viewStates.dialogBanner ?: ArrayList(),
                initialPage = bannerDialogPage.value,
                onPageChanged = { bannerDialogPage.value = it },
                onDismiss = {
                    // 重置轮播图页码
                    bannerDialogPage.value = 0
                    // 关闭轮播图对话框
                    appViewModel.dispatch(AppIntent.CloseBannerDialog)
                }
            )
        }

        // ========== Captcha对话框 ==========
        // 显示验证码弹窗
        if (showCaptchaDialog.value && captchaInfo.value != null) {
            // Refresh and cancel go to `CaptchaManager`. Dismiss clears the flag before
            // `nextRequest`, so a follow-up captcha event is accepted by the observer.
            CaptchaDialog(
                captchaInfo = captchaInfo.value!!,
                onRefresh = {
                    // 重新请求同一个验证码
                    CaptchaManager.reRequest()
                },
                onCancel = {
                    // 用户取消验证码，拒绝当前验证码请求
                    CaptchaManager.removeRequest()
                },
                onDismiss = {
                    // 关闭验证码弹窗
                    showCaptchaDialog.value = false
                    // 继续处理下一个验证码
                    CaptchaManager.nextRequest()
                }
            )
        } else if (showCaptchaDialog.value && captchaInfo.value == null) {
            // 如果状态为true但captchaInfo为null，立即修复状态
            showCaptchaDialog.value = false
        }

        // ========== 被邀请加入房间对话框 ==========
        // 显示被邀请加入房间对话框
        if(appViewModel.viewStates.showBeInvitedDialog){
            // A null invite payload is shown as a default `BeInvitedBean`. Joining passes the
            // callback value on to the view model.
            BeInvitedDialog(appViewModel.viewStates.beInvitedInfo ?: BeInvitedBean(),{
                appViewModel.dispatch(AppIntent.JoinBeInvitedRoom(it))
            },{
                appViewModel.dispatch(AppIntent.CloseBeInvitedDialog)
            })
        }

        // 显示下载游戏包弹窗
        if (appViewModel.viewStates.showGameDownloadDialog) {
            val gameVs = appViewModel.viewStates.gameVs
            // On a completed download the dialog is closed and a "chkDisconnectGame" command with
            // `isAfterDownload=true` is sent. `onExit` kills the process. The last callback only
            // closes the dialog.
            MapDownloadDialog(gameVs, onDownloadComplete = {
                appViewModel.dispatch(AppIntent.CloseGameDownloadDialog)
                // 通知js资源下载完成
                val params = JsonObject()
                params.addProperty("isAfterDownload", true)
                CommandAction.start(this@MainActivity, Command("chkDisconnectGame", params))
            }, onExit = {
                // 取消下载，退出应用
                AppExitUtils.exitAppAndKillProcess()
            },
                {
                    appViewModel.dispatch(AppIntent.CloseGameDownloadDialog)
                })
        }
    }

    @Composable
    override fun AfterCommonDialogs(navController: NavHostController) {
        ToastHost()
    }

    override fun onStart() {
        super.onStart()
        MainActivityLifecycleManager.onStart(this)
        // If the login interface returns an intent with a "routerPath" extra, navigation goes to
        // that path. A null result or a missing extra does nothing.
        loginInterface.start(this@MainActivity) { result ->
            // 回调中带有路由时跳转
            result?.let {
                val path = result.getStringExtra("routerPath")
                path?.let { navController.navigate(path) }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        MainActivityLifecycleManager.onRestart(this)
    }

    override fun onResume() {
        super.onResume()
        MainActivityLifecycleManager.onResume(this)
    }

    override fun onStop() {
        super.onStop()
        MainActivityLifecycleManager.onStop(this)
        Log.d("TAG", "onActivityStop============")
    }

    override fun onPause() {
        super.onPause()
        Log.d("TAG", "onActivityPause======")
        MainActivityLifecycleManager.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MainActivityLifecycleManager.onDestroy(this)
    }

    private fun getUserInfo() {
        // A new repository is created on each call. Only success is handled, by replacing the
        // cached user, so a failure leaves the cache unchanged.
        val repository = CommonRepository()
        RequestScopeHelper.request(
            request = { repository.getUserInfo() },
        ) {
            setOnSuccess {
                CacheUserUtils.updateCacheUser(it)
            }
        }
    }

    /**
     * 注意：onNewIntent是Activity级别的生命周期方法
     * 在Activity重新启动时被调用，与NavHost的生命周期无关
     * 因此必须在Activity级别处理，无法移到route.composable内部
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 处理Deep Link Intent
        handleDeepLinkIntent(intent)
        // The deep link is handled before the lifecycle manager sees the new intent.
        MainActivityLifecycleManager.onNewIntent(intent)
    }

    // 处理Deep Link Intent
    private fun handleDeepLinkIntent(intent: Intent?) {
        // Before the nav controller is ready, `ACTION_VIEW` links are saved as pending and every
        // other action is dropped.
        if (!isNavControllerReady) {
            if (intent?.action == Intent.ACTION_VIEW) {
                ExternalDeepLinkRouter.savePending(intent?.data)
            }
            return
        }
        val currentRoute = navController.currentDestination?.route
        // 如果当前页面不是登录页面，才进行处理deep link，否则保存一下pending
        if (currentRoute != "channelLogin" && currentRoute != "h_channelLogin" && currentRoute != "/login/h_login" && currentRoute != "/login/login") {
            if (intent?.action == Intent.ACTION_VIEW) {
                ExternalDeepLinkRouter.navigate(intent?.data)
            }
        } else {
            if (intent?.action == Intent.ACTION_VIEW) {
                ExternalDeepLinkRouter.savePending(intent?.data)
            }
        }
    }

    /**
     * 注意：onActivityResult是Activity级别的生命周期方法
     * 用于处理第三方登录返回的结果
     * 必须在Activity级别处理，无法移到route.composable内部
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Third-party login consumes the result first, then the lifecycle manager receives it.
        super.onActivityResult(requestCode, resultCode, data)
        // 三方登录回调处理
        ThirdLoginManager.onActivityResult(requestCode, resultCode, data)
        // MainActivity生命周期管理器处理
        MainActivityLifecycleManager.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * 重写权限请求结果回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, deviceId: Int
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId)
        // The permission result is forwarded with `deviceId` after the framework handles it.
        MainActivityLifecycleManager.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults,
            deviceId
        )
    }

    fun initLoginStatus() {
        val token: String by SPreference(CommonSPKeys.TOKEN.key, "")
        // Login state is true exactly when the stored token is non-empty; for example, the default
        // "" gives false.
        LoginManager.loginState = token.length > 0
    }
}
