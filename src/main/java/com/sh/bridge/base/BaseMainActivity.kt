/*
 * Serves as the shared base for each channel's main screen: it locks the screen orientation,
 * reports scene config at start, resume and login, and hosts one Compose tree into which
 * subclasses plug their navigation graph, overlays and dialogs. onCreate runs a fixed sequence:
 * orientation, super, status bar, beforeCommonOnCreate, back handling, the STARTED report, WebView
 * warm-up, edge-to-edge, afterCommonOnCreate, the event observers, and then setContent. Named bus
 * events drive toasts, navigation, the global dialog, token invalidation, update checks, APK
 * install and the loading dialog, mostly by writing Compose state or dispatching AppIntent to
 * AppViewModel. Foreground and background observers are registered once per process and reach the
 * newest live instance through companion fields.
 */
package com.sh.bridge.base

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.AutoSize
import com.sh.baseui.toast.ToastUtil
import com.sh.baseui.utils.UIUtils
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.cache.NetworkTypeCache
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.DownloadType
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.consts.ScenesEnum
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.rememberNetworkType
import com.sh.bridge.ui.dialog.AppUpdateDialog
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.GameUpdateDialog
import com.sh.bridge.ui.dialog.LoadingDialog
import com.sh.bridge.ui.dialog.h.H_GameUpdateDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.AppExitUtils
import com.sh.bridge.util.ConfigUtils
import com.sh.bridge.util.ScreenOrientUtils
import com.sh.bridge.util.joinUrl
import com.sh.bridge.viewmodel.AppIntent
import com.sh.bridge.viewmodel.AppViewModel
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.core.download.MultiDownloadManager
import com.sh.core.flowbus.observeEvent
import com.sh.core.spreference.SPreference
import com.sh.core.utils.ApkInstallUtils
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.NetworkUtils
import com.sh.mwchannel.di.LoginEntryPoint
import com.sh.mwchannel.inter.LoginInterface
import dagger.hilt.android.EntryPointAccessors
import java.io.File

/**
 * 主Activity基类
 *
 * 封装各频道共用的Activity逻辑，子类只需提供导航图和频道特定弹窗。
 */
abstract class BaseMainActivity : ComponentActivity() {

    /** 存储待安装的APK文件，权限申请结束后再安装 */
    private var apkFile: File? = null
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * back press always shows the toast instead of exiting.
     */
    private var exitTime = 0L
    /**
     * Stays true until the first onResume finishes, so the launch itself reports only STARTED from
     * onCreate, and every later resume reports RESUMED.
     */
    private var isFirstIn = true

    // 导航栏遮罩色：浅色模式半透明白，深色模式半透明深灰
    private val lightScrim: Int = Color.argb(0xE6, 0xFF, 0xFF, 0xFF)
    /**
     * In setMainContent the navigation bar style's dark-mode detector always returns false, so
     * SystemBarStyle.auto picks lightScrim there and this value goes unused in that call.
     */
    private val darkScrim: Int = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

    /**
     * Assigned inside the setContent composition, so it can be read only after the first
     * composition has run. The OpenPage, ClosePage and token observers read it when their events
     * arrive.
     */
    protected lateinit var navController: NavHostController

    /**
     * Set to true on every composition right after navController is assigned, and never reset.
     * Subclasses can check it before touching navController.
     */
    protected var isNavControllerReady = false

    /**
     * Compose state behind the global CommonDialog. The Base.ShowDialog observer fills it and sets
     * isShow; the dialog's confirm, cancel and dismiss callbacks copy it back with isShow = false,
     * and each write triggers recomposition.
     */
    private var dialogShowStates by mutableStateOf(GlobalDialogData(false))

    /**
     * Activity-scoped view model. Composition reads its viewStates to decide which dialogs to
     * show, and the same instance is exposed to descendants through LocalAppViewModel.
     */
    protected val appViewModel: AppViewModel by viewModels()

    /**
     * 申请安装应用权限返回结果
     */
    private val installPermissionsResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Installs the file stored by the most recent install_apk event, and only when the
                // permission screen returns RESULT_OK; any other result leaves apkFile unused.
                ApkInstallUtils.installApk(this, apkFile)
            }
        }

    /** 当前频道的登录 SDK，通过 Hilt EntryPoint 获取，供子类直接调用 */
    protected val loginInterface: LoginInterface = EntryPointAccessors.fromApplication(
        GlobalApp.get(),
        LoginEntryPoint::class.java
    ).loginEntryPoint()

    // ---- 子类必须实现 ----

    /** 设置导航图，频道特定弹窗也写在这里 */
    @Composable
    protected abstract fun AppNavigationContent(navController: NavHostController)

    // ---- 子类可选覆写的钩子 ----

    protected open fun onDestinationChangedListener(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
    }

    /**
     * 注册feature-module特有的eventId监听，在registerCommonEventObservers()之后调用。
     */
    protected open fun registerFeatureEventObservers() {}

    /**
     * super.onCreate() 之后、setupBackPressedCallback() 之前执行的初始化钩子。
     *
     * @param savedInstanceState 同 onCreate 参数，供覆写方判断是否重建
     */
    protected open fun beforeCommonOnCreate(savedInstanceState: Bundle?) {}

    /**
     * 在 EdgeToEdge.enable() 之后、registerCommonEventObservers() 之前执行的初始化钩子。
     *
     * 常见用途：频道 SDK 初始化或其他一次性全局配置。
     *
     * @param savedInstanceState 同 onCreate 参数，供覆写方判断是否重建
     */
    protected open fun afterCommonOnCreate(savedInstanceState: Bundle?) {}

    /**
     * 登录成功后的处理，默认上报登录场景配置。
     */
    protected open fun onLoginSuccess() {
        // Subclasses that override this without calling super no longer report the LOGGED scene.
        ConfigUtils.configAction(this, ScenesEnum.LOGGED.scene)
    }

    /**
     * App 回到前台时额外执行的逻辑（在 MultiDownloadManager.appResume() 之后执行）。
     */
    protected open fun onAppResume() {}

    /**
     * App 退到后台时额外执行的逻辑（在 MultiDownloadManager.appPause() 之后执行）。
     */
    protected open fun onAppPause() {}

    /**
     * 监听 App 前后台切换事件（在 registerFeatureEventObservers 之后调用）。
     */
    private fun registerProcessLifecycleObservers() {
        // Each new instance, for example after recreation, takes over as the hook target, so the
        // process-wide observers below always call the newest activity rather than the one that
        // registered them.
        processHookTarget = this
        // The flag lives in the companion object, so it persists for the whole process. A
        // recreated activity therefore adds no second pair of observers, and only the hook target
        // changes.
        if (processObserversRegistered) return
        processObserversRegistered = true
        // Registered on ProcessLifecycleOwner, not on the activity, so these observers outlive any
        // single activity instance. That is why they call through processHookTarget instead of
        // capturing this.
        ProcessLifecycleOwner.get().observeEvent(isSticky = true, eventName = "app_pause") {
            Log.d("TAG", "App退到后台")
            MultiDownloadManager.getInstance().appPause()
            // After onDestroy clears the target and before another instance sets it, the download
            // pause still runs but no subclass hook is called.
            processHookTarget?.onAppPause()
        }
        ProcessLifecycleOwner.get().observeEvent(isSticky = true, eventName = "app_resume") {
            Log.d("TAG", "App回到前台")
            MultiDownloadManager.getInstance().appResume()
            processHookTarget?.onAppResume()
        }
    }

    /**
     * Process-wide state shared by every BaseMainActivity instance; it is read and written only by
     * registerProcessLifecycleObservers and onDestroy.
     */
    private companion object {
        private var processObserversRegistered = false
        private var processHookTarget: BaseMainActivity? = null
    }

    /**
     * NavHost 之上的 Box 覆盖层，可在 Box 作用域内对齐或叠加自定义弹窗与覆盖层。
     *
     * @param navController 当前导航控制器，可直接传递给子组件
     */
    @Composable
    protected open fun BoxScope.AppBoxOverlay(navController: NavHostController) {}

    /**
     * 在公共弹窗之前渲染的频道特定弹窗。
     */
    @Composable
    protected open fun FeatureDialogs(navController: NavHostController) {}

    /**
     * 在公共弹窗区域之后、appViewModel.viewStates.showLoadingDialog 块之前渲染的频道特定弹窗。
     */
    @Composable
    protected open fun AfterCommonDialogs(navController: NavHostController) {}

    // ---- 公共生命周期 ----

    override fun onCreate(savedInstanceState: Bundle?) {
        //根据是否横屏设置屏幕方向，横屏时保持屏幕常亮
        val requestedOrientation = if (CommonUtil.isLandscape()) {
            // Landscape screens also keep the display on; portrait leaves the window flags
            // untouched.
            this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT//竖屏
        }
        // The requested orientation is set before super.onCreate and before any content is
        // composed. The composition later compares the live configuration against
        // CommonUtil.isLandscape() to delay the game update dialog until the two agree.
        setRequestedOrientation(requestedOrientation)
        super.onCreate(savedInstanceState)
        ScreenOrientUtils.applyStatusBarForOrientation(this)
        // Back callbacks that a subclass adds here are registered before the base callback.
        // OnBackPressedDispatcher gives priority to the most recently added enabled callback, so
        // the base double-press handler runs ahead of them.
        beforeCommonOnCreate(savedInstanceState)
        setupBackPressedCallback()

        // Runs on every onCreate, including recreation after a configuration change.
        ConfigUtils.configAction(this, ScenesEnum.STARTED.scene)
        warmUpWebView()
        // Applies default system bar styles now; the DisposableEffect in setMainContent later
        // replaces them with transparent status bars and the theme-dependent dark-mode check.
        enableEdgeToEdge()
        afterCommonOnCreate(savedInstanceState)
        // Observers are registered before setContent. An OpenPage, ClosePage or token event
        // delivered before the first composition would find navController still unassigned.
        registerCommonEventObservers()
        registerFeatureEventObservers()
        registerProcessLifecycleObservers()
        // Must run last, after both hooks and all observers, so the composition sees any state
        // that the hooks set up.
        setMainContent()
    }

    override fun onResume() {
        super.onResume()
        // Skips the report only on the first resume after creation. A recreated activity gets a
        // new instance with isFirstIn true again, so its first resume is also skipped.
        if (!isFirstIn) {
            ConfigUtils.configAction(this, ScenesEnum.RESUMED.scene)
        }
        isFirstIn = false
    }

    override fun onDestroy() {
        // Clears the shared target only if no newer instance has replaced it. This keeps a late
        // onDestroy of an old instance from removing the current activity's hooks.
        if (processHookTarget === this) processHookTarget = null
        super.onDestroy()
    }

    // ---- Common 内部实现 ----

    private fun setupBackPressedCallback() {
        // Enabled from the start and never disabled, so this callback handles every back press
        // that no later-added callback takes.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The channel strategy may handle back itself; a true result means it did, and the
                // double-press logic is skipped without touching exitTime.
                if (ChannelAppStrategyRegistry.getStrategy().exit(this@BaseMainActivity)) return
                // Example: a press at t=10000 ms shows the toast and sets exitTime; a press at
                // 11500 (gap 1500 ≤ 2000) exits; a press at 12500 instead (gap 2500) shows the
                // toast again and restarts the window.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    exitTime = System.currentTimeMillis()
                    Toast.makeText(this@BaseMainActivity, "再按一次退出App", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // Ends the process outright rather than just finishing this activity.
                    AppExitUtils.exitAppAndKillProcess()
                }
            }
        })
    }

    /**
     * Time when a token-invalid event was last actually handled; shared by the TokenAnotherDevice
     * and TokenExpire observers.
     */
    private var lastTokenInvalidHandleTime = 0L

    /** 两种 token 失效事件共用 1.5s 防抖窗口，返回 true 表示本次应跳过 */
    private fun isTokenInvalidHandling(): Boolean {
        val now = System.currentTimeMillis()
        // Example: TokenExpire at 5000 ms is handled; TokenAnotherDevice at 6000 (gap 1000) is
        // skipped; an event at 6600 (gap 1600) is handled. Skipped events do not move the
        // timestamp, so they never extend the window.
        return if (now - lastTokenInvalidHandleTime < 1500L) {
            true
        } else {
            lastTokenInvalidHandleTime = now
            false
        }
    }

    private fun warmUpWebView() {
        // Builds a WebView with 1×1 layout parameters and never attaches it; the instance is
        // dropped when the method returns.
        try {
            val webView = WebView(this)
            webView.layoutParams = ViewGroup.LayoutParams(1, 1)
        } catch (e: Exception) {
        }
    }

    /**
     * Each observer matches a string event name posted elsewhere on the bus, and its payload is
     * cast to the type that event is expected to carry.
     */
    private fun registerCommonEventObservers() {
        // Common EventBus 监听（Toast、导航、弹窗、登录、token过期、热修更新、安装包、加载弹窗）
        observeEvent(eventName = "Base.ShowToast") {
            // Unchecked cast: a payload for this event that is not ToastData throws
            // ClassCastException inside the observer.
            val toastData = it as ToastData
            when (toastData) {
                is ToastData.Info -> {//温馨提示
                    // Info passes 1 as the third argument in landscape and 0 in portrait; the
                    // other variants pass 1 only in their landscape branch.
                    ToastUtil.info(this, toastData.msg, if (CommonUtil.isLandscape()) 1 else 0, toastData.duration)
                }
                is ToastData.Error -> {//操作失败
                    // In landscape, Error, Success and Custom all fall back to ToastUtil.info with
                    // 1, so their own styles and the Custom icon appear only in portrait.
                    if (CommonUtil.isLandscape()) {//横屏
                        ToastUtil.info(this, toastData.msg, 1, toastData.duration)
                    } else {
                        ToastUtil.error(this, toastData.msg, toastData.duration)
                    }
                }
                is ToastData.Success -> {
                    if (CommonUtil.isLandscape()) {//横屏
                        ToastUtil.info(this, toastData.msg, 1, toastData.duration)
                    } else {
                        ToastUtil.success(this, toastData.msg, toastData.duration)
                    }
                }
                is ToastData.Custom -> {
                    if (CommonUtil.isLandscape()) {//横屏
                        ToastUtil.info(this, toastData.msg, 1, toastData.duration)
                    } else {
                        ToastUtil.custom(this, toastData.msg, toastData.icon, toastData.duration)
                    }
                }
            }
        }
        observeEvent(eventName = "Base.OpenPage") {
            Log.d("TAG", "OPEN_PAGE=======")
            // The payload must be a String route; it goes through navigateWithIntercept, not plain
            // navigate.
            navController.navigateWithIntercept(it as String)
        }
        observeEvent(eventName = "Base.ClosePage") {
            // Pops one destination from the back stack; an empty payload is ignored.
            navController.popBackStack()
        }

        //Dialog
        observeEvent(eventName = "Base.ShowDialog") {
            (it as? GlobalDialogData)?.let { data ->
                dialogShowStates = dialogShowStates.copy(
                    isShow = true,
                    title = data.title,
                    message = data.message,
                    confirmText = data.confirmText,
                    cancelText = data.cancelText,
                    dismissOnBackPress = data.dismissOnBackPress,
                    dismissOnClickOutside = data.dismissOnClickOutside,
                    onConfirm = data.onConfirm,
                    onCancel = data.onCancel,
                )
            }
        }

        observeEvent(eventName = "Base.LoginSuccess") {
            // Delegates to the overridable hook, so subclasses can change what a login event does
            // without re-registering the event.
            onLoginSuccess()
        }

        // 游戏账号顶号（异地登录）
        observeEvent(eventName = "Base.TokenAnotherDevice") {
            // Shares the 1.5 s window with TokenExpire, so when both events fire together only the
            // first one reaches the login SDK.
            if (isTokenInvalidHandling()) return@observeEvent
            // The login SDK gets both the activity and navController so it can handle the invalid
            // token itself, for example by navigating.
            loginInterface.tokenAnotherDevice(this, navController)
        }

        // 游戏账号token过期
        observeEvent(eventName = "Base.TokenExpire") {
            if (isTokenInvalidHandling()) return@observeEvent
            loginInterface.tokenExpired(this, navController)
        }

        // 资源热修更新检查
        observeEvent(eventName = "check_game_hot_fix") {
            // Only forwards an intent; the check itself and the showGameUpdateDialog state it may
            // set live in AppViewModel.
            appViewModel.dispatch(AppIntent.CheckGameHotfixUpdate)
        }

        // app 更新
        observeEvent(eventName = "check_app_update") {
            // Any resulting showAppUpdateDialog and appUpdateData are read back in setMainContent.
            appViewModel.dispatch(AppIntent.CheckAppUpdate)
        }

        // 安装包
        observeEvent(eventName = "install_apk") {
            // Overwrites any earlier pending file. A payload that is not a File sets apkFile to
            // null, and that null is passed on.
            apkFile = it as? File
            // The launcher installs apkFile only if the permission screen returns RESULT_OK; this
            // utility decides whether that screen is needed.
            ApkInstallUtils.requestInstallPermission(
                this,
                apkFile,
                installPermissionsResultLauncher
            )
        }

        // 加载弹窗
        observeEvent(eventName = "Base.ShowLoadingDialog") {
            // Sets showLoadingDialog through the view model; the LoadingDialog block at the end of
            // the composition reacts to it.
            appViewModel.dispatch(AppIntent.ShowLoadingDialog)
        }

        // Same intent that the LoadingDialog's own onDismiss dispatches.
        observeEvent(eventName = "Base.HideLoadingDialog") {
            appViewModel.dispatch(AppIntent.HideLoadingDialog)
        }
    }

    /**
     * 主 Composable 内容：导航、网络监听及公共弹窗，子类通过导航与弹窗钩子扩展。
     */
    private fun setMainContent() {
        // Everything below is a single composition for the activity's lifetime; remembered values
        // and effects keyed on Unit are created once per composition, not once per recomposition.
        setContent {
            val context = LocalContext.current
            // Set from the network onLost callback when downloads are paused on mobile data;
            // cleared by every button of the network dialog.
            var showSettingNetworkDialog by remember { mutableStateOf(false) }//是否需要显示流量提醒弹窗
            //获取当前网络类型，变化时更新缓存
            val networkType = rememberNetworkType()
            // Keyed on networkType, so the cache is updated on the first composition and again on
            // every change of type.
            LaunchedEffect(networkType) {
                Log.e("TAG", "networkType=$networkType")
                NetworkTypeCache.update(networkType)
            }
            // Keyed on Unit: the system bar styles and the network callback are set up once, and
            // onDispose unregisters the callback when the composition is disposed.
            DisposableEffect(Unit) {
                // Replaces the styles from onCreate. Status bars are transparent in both modes,
                // and their dark icons follow AppConfigCache.isNight() as evaluated when this call
                // runs.
                this@BaseMainActivity.enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.auto(
                        Color.TRANSPARENT,
                        Color.TRANSPARENT,
                    ) {
                        AppConfigCache.isNight()
                    },
                    navigationBarStyle = SystemBarStyle.auto(lightScrim, darkScrim) {
                        false
                    },
                )

                // 网络监听
                var connectivityManager: ConnectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Only onLost is overridden; gaining or changing a network triggers nothing here.
                val connectionCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onLost(network: Network) {
                        super.onLost(network)
                        Log.d(
                            "NetWork",
                            "network.onLost.wifi=${
                                NetworkUtils.checkWifiConnected(
                                    context,
                                    network
                                )
                            }"
                        )
                        Log.d(
                            "NetWork",
                            "network.onLost.cellular=${
                                NetworkUtils.checkCellularConnected(
                                    context,
                                    network
                                )
                            }"
                        )
                        // When the lost network checks as Wi-Fi, only the logs run. Otherwise the
                        // cellular check chooses between the mobile-data branch and the no-network
                        // branch.
                        if (!NetworkUtils.checkWifiConnected(context, network)) {
                            if (NetworkUtils.checkCellularConnected(context, network)) {
                                //移动数据
                                //默认不允许移动网络下载
                                val allowNetWorkDownload by SPreference(
                                    SPKeys.MOBILE_NETWORK_ALLOW_DOWNLOAD.key,
                                    false
                                )
                                // When downloads on mobile data are allowed, nothing is paused and
                                // no dialog is shown.
                                if (allowNetWorkDownload.not()) {
                                    Log.d(
                                        "NetWork",
                                        "allowNetWorkDownload=${allowNetWorkDownload}"
                                    )
                                    //有下载任务时暂停，并弹框提示用户开启流量下载
                                    if (MultiDownloadManager.getInstance().hasDownloadingTask()) {
                                        MultiDownloadManager.getInstance()
                                            .stopAllTask(DownloadType.MAP.type)
                                        showSettingNetworkDialog = true
                                    }
                                }
                            } else {
                                //关闭网络
                                if (MultiDownloadManager.getInstance().hasDownloadingTask()) {
                                    //暂停所有资源下载并提示网络异常
                                    MultiDownloadManager.getInstance()
                                        .stopAllTask(DownloadType.MAP.type)
                                    // The toast goes through the view model's ShowToastIntent, not
                                    // the Base.ShowToast bus event.
                                    appViewModel.dispatch(
                                        ShowToastIntent(
                                            ToastData.Info("网络异常，${CommonConfig.LOAD_TEXT}已暂停")
                                        )
                                    )
                                }
                            }
                        }
                        //没网
                        Log.d("NetWork", "network.onLost=$network")
                    }
                }
                // An internet-capable network on either Wi-Fi or cellular matches this request,
                // since a NetworkRequest accepts any of its listed transports.
                var request: NetworkRequest = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build()
                connectivityManager.registerNetworkCallback(request, connectionCallback)

                onDispose {
                    // Unregisters the same callback object that was registered, so the
                    // connectivity service does not keep calling into this composition after it is
                    // disposed.
                    connectivityManager.unregisterNetworkCallback(connectionCallback)
                }
            }
            // Runs once per composition to adjust global tab and text padding settings before the
            // tab rows that depend on them are shown.
            LaunchedEffect(Unit) {//调整 Tab 最小宽度和文字水平内边距
                UIUtils.scrollableTabRowMinimumTabWidthChange()
                UIUtils.horizontalTextPaddingChange()
            }
            // rememberNavController returns the same controller on recomposition, so this
            // reassignment keeps the field pointing at one instance.
            navController = rememberNavController()
            // Keyed on the controller, so the listener is added once and forwards every
            // destination change to the overridable hook.
            LaunchedEffect(navController) {
                navController.addOnDestinationChangedListener { controller, destination, arguments ->
                    onDestinationChangedListener(controller, destination, arguments)
                }
            }
            isNavControllerReady = true

            // Reading LocalConfiguration makes this block recompose when the configuration
            // changes, which lets orientationMatches update during rotation.
            val configuration = LocalConfiguration.current
            val landscape = CommonUtil.isLandscape()
            // 当前屏幕方向是否已与期望方向一致
            val orientationMatches = if (landscape) {
                // Example: landscape expected and the configuration reports 800×360 dp, so it
                // matches; while still 360×800 during rotation it does not. Equal width and height
                // count as a match for both orientations.
                configuration.screenWidthDp >= configuration.screenHeightDp
            } else {
                configuration.screenHeightDp >= configuration.screenWidthDp
            }

            ZjmsPlatformTheme(darkTheme = AppConfigCache.isNight()) {
                // Descendants can read this activity and appViewModel through these locals without
                // having them passed down.
                CompositionLocalProvider(
                    LocalActivity provides this@BaseMainActivity,
                    LocalAppViewModel provides appViewModel
                ) {
                    // Everything inside is scaled against the design width from CommonUtil.
                    AutoSize(CommonUtil.getDesignWidth()) {
                        // The navigation content is drawn first and the overlay second, so in this
                        // Box the overlay sits above the pages.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(ZjmsPlatformTheme.colors.pageBackground),
                            contentAlignment = Alignment.TopStart
                        ) {
                            AppNavigationContent(navController)
                            AppBoxOverlay(navController)
                        }
                        // The values below are read from the current state on each recomposition
                        // while the dialog is shown.
                        if (dialogShowStates.isShow) {
                            val title = dialogShowStates.title
                            val message = dialogShowStates.message
                            val dismissOnBackPress = dialogShowStates.dismissOnBackPress
                            val dismissOnClickOutside = dialogShowStates.dismissOnClickOutside
                            val confirmText = dialogShowStates.confirmText
                            val cancelText = dialogShowStates.cancelText
                            // remember has no keys, but the lambda reads dialogShowStates when it
                            // is invoked, so it runs the latest dialog's onConfirm before hiding.
                            // The same holds for onCancel.
                            val onConfirm = remember {
                                {
                                    dialogShowStates.onConfirm?.invoke()
                                    dialogShowStates = dialogShowStates.copy(isShow = false)
                                }
                            }
                            val onCancel = remember {
                                {
                                    dialogShowStates.onCancel?.invoke()
                                    dialogShowStates = dialogShowStates.copy(isShow = false)
                                }
                            }
                            // Dismissing hides the dialog without running either the confirm or
                            // the cancel callback.
                            val onDismiss = remember {
                                {
                                    dialogShowStates =
                                        dialogShowStates.copy(isShow = false)
                                }
                            }

                            CommonDialog(
                                title = title,
                                message = message,
                                confirmText = confirmText,
                                cancelText = cancelText,
                                dismissOnBackPress = dismissOnBackPress,
                                dismissOnClickOutside = dismissOnClickOutside,
                                onConfirm = onConfirm,
                                onCancel = onCancel,
                                onDismiss = onDismiss
                            )
                        }

                        // Shown only after onLost has paused downloads on mobile data; the dialog
                        // cannot be closed by back press or by tapping outside.
                        if (showSettingNetworkDialog) {
                            val title = "温馨提示"
                            val message = "当前未开启流量" + CommonConfig.LOAD_TEXT + "，是否前往设置？"
                            val confirmText = "设置"
                            val cancelText = "取消"
                            // Opens the download settings route, then hides the dialog; the paused
                            // downloads are not resumed here.
                            val onConfirm = remember {
                                {
                                    //打开下载设置页面并关闭弹窗
                                    navController.navigate(CreateRouteUtils.downloadSetting())
                                    showSettingNetworkDialog = false
                                }
                            }
                            // Not remembered, so a new lambda is built on every recomposition; the
                            // effect is the same.
                            val onCancel = {
                                showSettingNetworkDialog = false
                            }
                            val onDismiss = {
                                showSettingNetworkDialog = false
                            }

                            CommonDialog(
                                title = title,
                                message = message,
                                confirmText = confirmText,
                                cancelText = cancelText,
                                dismissOnBackPress = false,
                                dismissOnClickOutside = false,
                                onConfirm = onConfirm,
                                onCancel = onCancel,
                                onDismiss = onDismiss
                            )
                        }

                        // Composed after the global and network dialogs and before the game
                        // update, app update and loading dialogs.
                        FeatureDialogs(navController)

                        // Also waits for orientationMatches, so the dialog stays hidden until the
                        // live configuration agrees with the requested orientation.
                        if (appViewModel.viewStates.showGameUpdateDialog && orientationMatches) {
                            val gameUpdateData = appViewModel.viewStates.gameUpdateData
                            // Landscape and portrait use different dialogs with different confirm
                            // and dismiss behaviour.
                            if (landscape) {
                                val updateLog =
                                    appViewModel.viewStates.gameUpdateData?.updateLog
                                val onConfirm = remember {
                                    {
                                        //先关闭更新弹框 再跳转去更新
                                        appViewModel.dispatch(AppIntent.CloseGameUpdateDialog)
                                        // Built when the user clicks, from the current viewStates.
                                        // Missing fields become empty strings and a missing size
                                        // becomes 0, e.g. version 1.2 with nothing else gives
                                        // /game/GameUpdate?version=1.2&url=&packagePath=&packageSize=0&DefaultPackageVersion=&ResZJMSVersion=.
                                        val url =
                                            "/game/GameUpdate?version=${appViewModel.viewStates.gameUpdateData?.version ?: ""}&url=${appViewModel.viewStates.gameUpdateData?.resourceRootUrl ?: ""}&packagePath=${appViewModel.viewStates.gameUpdateData?.packagePath ?: ""}&packageSize=${appViewModel.viewStates.gameUpdateData?.packageSize ?: 0L}&DefaultPackageVersion=${appViewModel.viewStates.gameUpdateData?.resourceVersions?.defaultPackage ?: ""}&ResZJMSVersion=${appViewModel.viewStates.gameUpdateData?.resourceVersions?.resZJMS ?: ""}"
                                        Log.e("mjd", url)
                                        navController.navigate(url)
                                    }
                                }
                                val onDismiss = remember {
                                    {
                                        // In landscape, dismissing the update dialog finishes the
                                        // activity; the portrait dialog only closes itself.
                                        finish()
                                    }
                                }

                                H_GameUpdateDialog(
                                    updateLog = updateLog,
                                    onUpdateClick = onConfirm,
                                    onDismiss = onDismiss
                                )
                            } else {
                                // Captured at composition time and passed as the displayed text,
                                // unlike the click handler, which reads viewStates when it runs.
                                val version = gameUpdateData?.version
                                val updateLog = gameUpdateData?.updateLog
                                val onConfirm = remember {
                                    {
                                        appViewModel.dispatch(AppIntent.CloseGameUpdateDialog)
                                        //点击更新新手引导资源下载 直接异步下载资源
                                        appViewModel.dispatch(AppIntent.DownloadNewbieGuideMap)
                                        //先关闭更新弹框 再跳转去更新
                                        val url =
                                            "/game/GameUpdate?version=${appViewModel.viewStates.gameUpdateData?.version ?: ""}&url=${appViewModel.viewStates.gameUpdateData?.resourceRootUrl ?: ""}&packagePath=${appViewModel.viewStates.gameUpdateData?.packagePath ?: ""}&packageSize=${appViewModel.viewStates.gameUpdateData?.packageSize ?: 0L}&DefaultPackageVersion=${appViewModel.viewStates.gameUpdateData?.resourceVersions?.defaultPackage ?: ""}&ResZJMSVersion=${appViewModel.viewStates.gameUpdateData?.resourceVersions?.resZJMS ?: ""}"
                                        Log.e("mjd", url)
                                        navController.navigate(url)
                                    }
                                }
                                val onDismiss = remember {
                                    {
                                        // Portrait dismissal only closes the dialog, and the
                                        // activity stays open.
                                        appViewModel.dispatch(AppIntent.CloseGameUpdateDialog)
                                    }
                                }
                                GameUpdateDialog(
                                    versionName = version,
                                    updateLog = updateLog,
                                    onUpdateClick = onConfirm,
                                    onDismiss = onDismiss
                                )
                            }
                        }

                        // Comparing with true keeps the dialog hidden unless the flag is exactly
                        // true.
                        if (appViewModel.viewStates.showAppUpdateDialog == true) {
                            val version = appViewModel.viewStates.appUpdateData?.version
                            val updateLog = appViewModel.viewStates.appUpdateData?.updateLog
                            val packageSize = appViewModel.viewStates.appUpdateData?.packageSize
                            // Null when there is no package path; otherwise the path goes through
                            // joinUrl before being passed on as the download URL.
                            val url =
                                appViewModel.viewStates.appUpdateData?.packagePath?.joinUrl()

                            val onConfirm = remember {
                                {
                                    // The dialog's exit action ends the whole process rather than
                                    // dismissing the dialog.
                                    AppExitUtils.exitAppAndKillProcess()
                                }
                            }

                            val onDismiss = remember {
                                {
                                    // Clears the view model flag; this dialog block then leaves
                                    // composition on the next recomposition.
                                    appViewModel.dispatch(AppIntent.CloseAppUpdateDialog)
                                }
                            }

                            AppUpdateDialog(
                                versionName = version,
                                updateLog = updateLog,
                                downloadUrl = url,
                                downloadSize = packageSize,
                                onExit = onConfirm,
                                onDismiss = onDismiss
                            )
                        }

                        // Composed after the app update dialog and before the loading dialog.
                        AfterCommonDialogs(navController)

                        // Composed last of all the dialogs here.
                        if (appViewModel.viewStates.showLoadingDialog) {
                            val onDismiss = remember {
                                {
                                    appViewModel.dispatch(AppIntent.HideLoadingDialog)
                                }
                            }
                            // Dismissing the loading dialog dispatches the same HideLoadingDialog
                            // intent that the Base.HideLoadingDialog event uses.
                            LoadingDialog(onDismiss)
                        }
                    }
                }
            }
        }
    }
}
