/*
 * Connects the QuickSDK channel to the app at startup without calling the SDK directly: create
 * only registers hooks, and SDK calls happen later when those hooks fire. The main-activity
 * lifecycle listener installs the init, login, logout, account-switch, pay and exit notifiers,
 * then initializes the SDK and forwards each later lifecycle event to it. SDK login and
 * account-switch results go through login, which sends the user data to the backend through
 * QuickRepository, records the session in LoginManager and reports a game role back to the SDK.
 * Pay results are passed to whatever callbacks PayManager.payConfig holds when the SDK reports
 * them.
 */
package com.sh.mdquick.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.startup.Initializer
import com.quicksdk.Extend
import com.quicksdk.QuickSDK
import com.quicksdk.Sdk
import com.quicksdk.User
import com.quicksdk.entity.GameRoleInfo
import com.quicksdk.entity.UserInfo
import com.quicksdk.notifier.ExitNotifier
import com.quicksdk.notifier.InitNotifier
import com.quicksdk.notifier.LoginNotifier
import com.quicksdk.notifier.LogoutNotifier
import com.quicksdk.notifier.PayNotifier
import com.quicksdk.notifier.SwitchAccountNotifier
import com.sh.bridge.channel.ChannelAppStrategy
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.navigation.AppLaunchRouter
import com.sh.bridge.net.RequestScopeHelper
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.CommonUtil
import com.sh.mdquick.api.QuickRepository
import com.sh.mdquick.api.bean.LoginParam
import com.sh.mdquick.ui.QuickSplashActivity
import com.sh.mwchannel.ChannelSdkInitState
import com.sh.mwchannel.inter.MainActivityLifecycleInterface
import com.sh.mwchannel.manager.ApplicationLifecycleInterface
import com.sh.mwchannel.manager.ApplicationLifecycleManager
import com.sh.mwchannel.manager.MainActivityLifecycleManager
import com.sh.mwchannel.manager.PayManager

/**
 * Jetpack App Startup initializer whose create runs once and only registers listeners with the
 * bridge and channel managers.
 */
internal class QuickApplicationLifecycleInitializer : Initializer<String> {
    /**
     * One repository instance serves both the login and the account-switch paths.
     */
    private val quickRepository = QuickRepository()

    /**
     * The returned string is only the initializer's result value for App Startup.
     */
    override fun create(context: Context): String {
        registerChannelAppStrategy(context)
        registerMainActivityLifecycle(context)
        // At application onCreate, QuickSDK's landscape flag is set from the orientation
        // CommonUtil reports at that moment.
        ApplicationLifecycleManager.addInterface(object : ApplicationLifecycleInterface {
            override fun onCreate(application: Application) {
                QuickSDK.getInstance().setIsLandScape(CommonUtil.isLandscape())
            }
        })

        return "ActivityLifecycleInitializer"
    }

    /**
     * No declared dependencies, so App Startup does not need to run any other initializer before
     * this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    private fun registerChannelAppStrategy(context: Context) {
        // Supplies the splash activity, the default orientation and the exit handling for this
        // channel through one strategy object.
        ChannelAppStrategyRegistry.setStrategy(object : ChannelAppStrategy {
            override fun getSplashActivity(): Class<*> {
                return QuickSplashActivity::class.java
            }

            override fun defaultIsLandscape(): Boolean {
                // A channelType of 200 gives false, and every other value gives true, for example
                // 100 gives landscape.
                return Extend.getInstance().channelType != 200
            }

            // Returns true only when the SDK shows its own exit dialog, after handing the exit to
            // Sdk.exit; false means this strategy did nothing and the exit is left to the caller.
            override fun exit(activity: Activity): Boolean {
                if (QuickSDK.getInstance().isShowExitDialog) {
                    Sdk.getInstance().exit(activity)
                    return true
                }
                return false
            }
        })
    }

    private fun registerMainActivityLifecycle(context: Context) {
        MainActivityLifecycleManager.addInterface(object : MainActivityLifecycleInterface {
            override fun onCreate(activity: Activity) {
                // Activities that AppLaunchRouter does not treat as the main one are ignored, so
                // the SDK is set up and driven from that single activity.
                if (!isMainActivity(activity)) return
                Log.e("channel", "ActivityLifecycleInitializer.onCreate")
                // All notifiers are chained onto QuickSDK before Sdk.init, so results from init
                // and from later login, pay or exit flows reach these handlers.
                QuickSDK.getInstance().setInitNotifier(object : InitNotifier {
                    override fun onSuccess() {
                        // Only a successful init marks ChannelSdkInitState; onFailed just logs, so
                        // the state is left as it was.
                        ChannelSdkInitState.initSuccess()
                        Log.d("channel", "初始化成功")
                        Log.d("channel", "channelType=" + Extend.getInstance().channelType)
                        Log.d(
                            "channel",
                            "parentChannelType=" + Extend.getInstance().parentChannelType
                        )
                    }

                    override fun onFailed(message: String?, trace: String?) {
                        Log.d("channel", "初始化失败，message=" + message + ",trace=" + trace)
                    }
                }).setLoginNotifier(object : LoginNotifier {
                    override fun onSuccess(userInfo: UserInfo?) {
                        Log.d("channel", "登录成功}")
                        // Starts the backend login with no callback; the session is recorded only
                        // when that request succeeds.
                        login(activity, userInfo)
                    }

                    override fun onCancel() {
                        Log.d("channel", "登录取消")
                    }

                    override fun onFailed(message: String?, trace: String?) {
                        Log.d("channel", "登录失败，message=" + message + ",trace=" + trace)
                    }
                }).setLogoutNotifier(object : LogoutNotifier {
                    override fun onSuccess() {
                        Log.d("channel", "登出成功")
                        // Logout clears the session through LoginManager and then posts true on
                        // the "Base.Login" event.
                        LoginManager.loginOutSuccess()
                        postEventValue("Base.Login", true)
                    }

                    override fun onFailed(message: String?, trace: String?) {
                        Log.d("channel", "登出失败，message=" + message + ",trace=" + trace)
                    }
                }).setSwitchAccountNotifier(object : SwitchAccountNotifier {
                    override fun onSuccess(userInfo: UserInfo?) {
                        // Account switch reuses the backend login, and the extra "Base.Login"
                        // event is posted only when the screen is in landscape.
                        login(activity, userInfo) {
                            if (CommonUtil.isLandscape()) postEventValue("Base.Login", true)
                        }
                    }

                    override fun onCancel() {
                        Log.d("channel", "切换账号取消")
                    }

                    override fun onFailed(message: String?, trace: String?) {
                        Log.d("channel", "切换账号失败，message=" + message + ",trace=" + trace)
                    }
                }).setPayNotifier(object : PayNotifier {
                    override fun onSuccess(sdkOrderID: String?, cpOrderID: String?, extrasParams: String?) {
                        Log.d("channel", "支付成功，sdkOrderID=" + sdkOrderID + ",cpOrderID=" + cpOrderID + ",extrasParams=" + extrasParams)
                        // Success, cancel and error each invoke the matching payConfig callback
                        // with true; if payConfig or that callback is null, nothing runs.
                        PayManager.payConfig?.success?.invoke(true)
                    }

                    override fun onCancel(cpOrderID: String?) {
                        Log.d("channel", "支付取消，cpOrderID=" + cpOrderID)
                        PayManager.payConfig?.cancel?.invoke(true)
                    }

                    override fun onFailed(cpOrderID: String?, message: String?, trace: String?) {
                        Log.d("channel", "支付失败，cpOrderID=" + cpOrderID + ",message=" + message + ",trace=" + trace)
                        PayManager.payConfig?.error?.invoke(true)
                    }
                }).setExitNotifier(object : ExitNotifier {
                    override fun onSuccess() {
                        Log.d("channel", "退出成功")
                        // Ends the process with status 0 once the SDK reports that exit succeeded.
                        System.exit(0)
                    }

                    override fun onFailed(message: String?, trace: String?) {
                        Log.d("channel", "退出失败，message=" + message + ",trace=" + trace)
                    }
                })
                // Init must follow the notifier setup above, and onCreate is forwarded right after
                // it.
                Sdk.getInstance().init(
                    activity,
                    "YOUR_QUICK_APP_KEY",
                    "YOUR_QUICK_APP_ID"
                )

                Sdk.getInstance().onCreate(activity)
            }

            // Each lifecycle forwarder below applies the same main-activity check before calling
            // the Sdk method of the same name.
            override fun onStart(activity: Activity) {
                if (!isMainActivity(activity)) return
                Log.e("channel", "ActivityLifecycleInitializer.onStart")
                Sdk.getInstance().onStart(activity)
            }

            override fun onRestart(activity: Activity) {
                if (!isMainActivity(activity)) return
                Log.e("channel", "ActivityLifecycleInitializer.onRestart")
                Sdk.getInstance().onRestart(activity)
            }

            override fun onPause(activity: Activity) {
                if (!isMainActivity(activity)) return
                Log.e("channel", "ActivityLifecycleInitializer.onPause")
                Sdk.getInstance().onPause(activity)
            }

            override fun onResume(activity: Activity) {
                if (!isMainActivity(activity)) return
                Log.e("channel", "ActivityLifecycleInitializer.onResume")
                Sdk.getInstance().onResume(activity)
            }

            override fun onStop(activity: Activity) {
                if (!isMainActivity(activity)) return
                Log.e("channel", "ActivityLifecycleInitializer.onStop")
                Sdk.getInstance().onStop(activity)
            }

            override fun onDestroy(activity: Activity) {
                if (!isMainActivity(activity)) return
                Log.e("channel", "ActivityLifecycleInitializer.onDestroy")
                Sdk.getInstance().onDestroy(activity)
            }

            // onNewIntent has no activity argument, so it is forwarded without the main-activity
            // check.
            override fun onNewIntent(intent: Intent?) {
                Log.e("channel", "ActivityLifecycleInitializer.onNewIntent")
                Sdk.getInstance().onNewIntent(intent)
            }

            override fun onActivityResult(
                activity: Activity,
                requestCode: Int,
                resultCode: Int,
                data: Intent?
            ) {
                if (!isMainActivity(activity)) return
                Log.e("channel", "ActivityLifecycleInitializer.onActivityResult")
                Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data)
            }
        })
    }

    /**
     * Thin wrapper so every callback uses the same main-activity test from AppLaunchRouter.
     */
    private fun isMainActivity(activity: Activity) = AppLaunchRouter.isMainActivity(activity)

    /**
     * 先登陆后，等请求成功再发登陆成功事件
     */
    private fun login(
        activity: Activity, userInfo: UserInfo?, callback: (() -> Unit)? = null
    ) {
        // Every field is copied from the SDK's UserInfo as is; a null userInfo yields a LoginParam
        // of all nulls, which is still sent.
        val param = LoginParam(
            userInfo?.token,
            userInfo?.uid,
            userInfo?.userName,
            userInfo?.age,
            userInfo?.realName,
            userInfo?.extra,
            userInfo?.channelToken,
            userInfo?.platformUsername,
            userInfo?.platformUid,
            userInfo?.platformPassword,
            userInfo?.platformStatus,
            userInfo?.stopCreateTime,
            userInfo?.isStopCreateRole,
            userInfo?.isQGPay
        )
        // Only an onSuccess handler is attached, so on a failed request the session, the role
        // report and the callback are all skipped.
        RequestScopeHelper.request(requestBlock = { quickRepository.login(param) }) {
            // LoginManager.loginSuccess receives the backend's result, not the SDK's UserInfo, so
            // token and uid here are the values the server returned.
            setOnSuccess { loginResult ->
                LoginManager.loginSuccess(
                    token = loginResult?.token,
                    uid = loginResult?.uid,
                    verifyState = loginResult?.verifyState,
                    nickName = loginResult?.nickName,
                    registerTime = loginResult?.registerTime,
                    coverImage = loginResult?.coverImage,
                    gmeUserId = loginResult?.gmeUserId
                )
                // The role sent to the SDK takes its name, ID and create time from the login
                // result, and every other field is the fixed string "1".
                val data = GameRoleInfo()
                data.serverID = "1";
                data.serverName = "1"
                data.gameRoleName = loginResult?.nickName
                data.gameRoleID = loginResult?.uid
                data.roleCreateTime = loginResult?.registerTime
                data.gameUserLevel = "1"
                data.vipLevel = "1"
                data.gameBalance = "1"
                data.gameRoleGender = "1"
                data.gameRolePower = "1"
                data.partyId = "1"
                data.partyName = "1"
                data.partyRoleName = "1"
                data.partyRoleId = "1"
                data.profession = "1"
                data.friendlist = "1"
                // For a new registration the role is reported twice, first with the flag true and
                // then with false; an existing account is reported once with false.
                if (loginResult?.newRegister == true) {
                    User.getInstance().setGameRoleInfo(activity,data,true)
                    User.getInstance().setGameRoleInfo(activity,data,false)
                } else {
                    User.getInstance().setGameRoleInfo(activity,data,false)
                }
                // The callback runs last, after the session is stored and the role is reported;
                // plain login passes null, so nothing is invoked.
                callback?.invoke()
            }
        }
    }
}
