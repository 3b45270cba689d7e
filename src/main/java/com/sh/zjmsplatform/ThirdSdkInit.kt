/*
 * Holds the third-party SDK setup that ShApplication runs only after the stored agreement flag is
 * true. ensureInit gates init with a one-time flag. init runs a main-process-only block in a fixed
 * order (network, map browse log, push, IM, map downloads, SVGA caching, channel setup, screen
 * orientation, package flag, OAID preload, Sophix listener), then starts crash reporting in every
 * process. The Sophix listener turns patch status codes into PatchLoadState updates.
 */
package com.sh.zjmsplatform

import android.app.Application
import android.util.Log

import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.utils.log.SVGALogger
import com.sh.bridge.channel.ChannelThirdInitRegistry
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.manager.DownloadMapManager
import com.sh.bridge.manager.HotFixManager
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.patch.PatchLoadState
import com.sh.bridge.push.ShPushManager
import com.sh.bridge.util.ScreenOrientUtils
import com.sh.commondata.net.HeaderConfig
import com.sh.commondata.net.ShRetrofitClient
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.ApkSigningBlockReader
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.DeviceUtils
import com.sh.mdchat.manager.IMBootstrap
import com.taobao.sophix.SophixManager
import com.taobao.sophix.listener.PatchLoadStatusListener
import com.tencent.bugly.crashreport.CrashReport

import java.io.File

/**
 * 第三方 SDK 初始化工具类
 *
 * 在用户同意隐私协议后，由 [ShApplication] 调用，
 * 保证第三方 SDK 不会在隐私合规前提前初始化。
 *
 * 包含：
 * - 进程判定（仅主进程执行）
 * - 网络（HeaderConfig / RetrofitClient）
 * - 地图浏览日志
 * - IM（MDChat SDK）
 * - 推送（个推）
 * - 下载、SVGA、渠道、屏幕方向、包标记、OAID、Sophix 补丁监听
 * - 崩溃上报（Bugly）
 */
object ThirdSdkInit {

    /**
     * Set only after init returns; if init throws, the flag stays false and the next ensureInit
     * call repeats every step.
     */
    private var initialized = false

    /**
     * 确保 SDK 只初始化一次的入口方法
     */
    fun ensureInit(application: Application) {
        if (initialized) return
        init(application)
        initialized = true
    }

    /**
     * 初始化推送
     */
    private fun initPush(application: Application) {
        // The app id is set before preInit and init, which run in that order.
        ShPushManager.setAppId(application, CommonConfig.geTuiAppId)
        ShPushManager.preInit(application)
        ShPushManager.init(application)
    }

    /**
     * 初始化Bugly
     */
    private fun initCrashReport(application: Application) {
        // Called from init outside the main-process check, so every process of the app runs it.
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * 初始化网络层
     *
     * 包括：设置引擎版本供应者和 Retrofit 初始化。调用方需确保仅在主进程执行。
     */
    private fun initNetwork() {
        // Registers a lambda, so the version file is read each time HeaderConfig invokes the
        // provider rather than once here.
        HeaderConfig.setEngineVersionProvider {
            HotFixManager.readVersionFromFile()
        }
        ShRetrofitClient.init(CommonConfig.serverUrl)
    }

    /**
     * 初始化地图浏览日志
     */
    private fun initMapBrowseLog() {
        MapBrowseLogManager.init()
    }

    /**
     * 初始化IM
     */
    private fun initIM(application: Application) {
        IMBootstrap.install(application)
    }

    /**
     * 监听 Sophix 补丁加载状态
     */
    private fun setSophixPatchLoadStatusListener() {
        // The listener is stored on SophixStubApplication and then handed to SophixManager below.
        // Code 9 sets HAS_PATCH, 12 logs and sets RELAUNCH, 100 leaves the state as it is, and
        // every other code, for example 7, sets NO_PATCH.
        SophixStubApplication.mPatchLoadStatusListener = PatchLoadStatusListener { mode, code, info, handlePatchVersion ->
            Log.d("Sophix.onLoad", "mode=$mode,code=$code,info=$info,handlePatchVersion=$handlePatchVersion")
            when (code) {
                9 -> {
                    PatchLoadState.updateState(PatchLoadState.State.HAS_PATCH)
                }
                12 -> {
                    Log.d("Sophix.onLoad", "预加载成功，重启应用")
                    PatchLoadState.updateState(PatchLoadState.State.RELAUNCH)
                }
                // 状态码 100 不更新补丁状态
                100 -> {
                }
                else -> {
                    PatchLoadState.updateState(PatchLoadState.State.NO_PATCH)
                }
            }

        }
        // Without the SophixStubApplication path, the SDK hears the listener here.
        SophixManager.getInstance().setPatchLoadStatusStub(SophixStubApplication.mPatchLoadStatusListener)
    }

    /**
     * Application 中在用户同意协议后调用。
     *
     * 按顺序初始化各第三方 SDK：
     * 1. 进程判定 - 仅在主进程执行网络、推送、IM 等初始化
     * 2. 网络 - HeaderConfig 设置引擎版本供应者并初始化 Retrofit
     * 3. 推送 - 个推
     * 4. IM - MDChat SDK 初始化
     * 5. 崩溃上报 - Bugly，所有进程都执行
     */
    fun init(application: Application) {
        // 1. 进程判定（仅主进程执行）
        if (CommonUtil.getProcessName(application) == application.packageName) {
            // 2. 网络（HeaderConfig 设置引擎版本供应者并初始化 Retrofit）
            initNetwork()
            // 地图浏览日志
            initMapBrowseLog()
            // 3. 推送（个推）
            initPush(application)
            // 4. IM（MDChat SDK）
            initIM(application)

            // 下载地图管理
            DownloadMapManager.init()

            // 开启 SVGA 日志
            SVGALogger.setLogEnabled(true)
            // SVGA 缓存
            android.net.http.HttpResponseCache.install(
                java.io.File(application.applicationContext.cacheDir, "svga"),
                128L * 1024 * 1024  // 128MB 缓存
            )
            // The HttpResponseCache installed just above becomes the default cache for
            // HttpURLConnection in this process, holding 128 × 1024 × 1024 = 134,217,728 bytes in
            // cacheDir/svga; SVGACache uses its FILE type.
            SVGACache.onCreate(application, SVGACache.Type.FILE)

            ChannelThirdInitRegistry.init(application)

            ScreenOrientUtils.initScreenOrientation()



            // Failures here are only printed. When readText throws, the assignment is skipped and
            // the stored pkgFlag keeps its previous value or its default.
            try {
                var pkgFlag by SPreference(CommonSPKeys.PKG_FLAG.key,"")
                val applicationInfo = application.applicationInfo
                // sourceDir is the path of the installed base APK, whose signing block is read
                // below.
                val sourceDir: File = File(applicationInfo.sourceDir)
                // The hex literal exceeds Int.MAX_VALUE, so Kotlin types it as a Long; toInt()
                // keeps its low 32 bits as the Int id passed to readText.
                pkgFlag = ApkSigningBlockReader.readText(sourceDir, 0x881155FF.toInt())
            } catch ( e :Exception) {
                e.printStackTrace()
            }

            DeviceUtils.preloadOaid()
            setSophixPatchLoadStatusListener()
        }
        // 5. 崩溃上报（Bugly）
        initCrashReport(application)
    }
}
