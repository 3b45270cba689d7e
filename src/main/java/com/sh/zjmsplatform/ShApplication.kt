/*
 * Sets up the app process: onCreate calls init, which starts global helpers, stores a first-run
 * screen orientation, copies a shared icon out of assets, registers a custom toast and named
 * activity routes, and starts third-party SDKs only when the stored agreement flag is true. Pause
 * and resume are rebroadcast as bus events. Coil gets its image loader from newImageLoader, with
 * capped memory and disk caches.
 */
package com.sh.zjmsplatform

import android.content.Context
import android.os.Build
import android.util.Log

import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache

import com.sh.baseui.toast.compose.ToastContentRegistry
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.navigation.ActivityRouter
import com.sh.bridge.ui.component.MapExpAddToast
import com.sh.bridge.ui.component.MapExpAddToastData
import com.sh.bridge.util.FileUtils
import com.sh.core.download.MultiDownloadManager
import com.sh.core.flowbus.FlowBusInitializer
import com.sh.core.flowbus.postEventValue
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.GlobalApp
import com.sh.gamesdk.ui.activity.ShUnityActivity
import com.sh.mutimedia.ui.component.video.cache.VideoPlayerCacheManager
import com.sh.mwchannel.manager.ApplicationLifecycleManager
import com.sh.zjmsplatform.ui.MainActivity
import com.sh.zjmsplatform.ui.SplashActivity

import dagger.hilt.android.HiltAndroidApp

import java.io.File

/**
 * 描述 全局Application.
 */
@HiltAndroidApp(com.sh.core.base.ShBaseApplication::class)
class ShApplication : Hilt_ShApplication(), ImageLoaderFactory {

    override fun onCreate() {
        super.onCreate()

        init()
    }

    private fun init() {


        GlobalApp.init(this)
        CommandAction.init()
        MultiDownloadManager.instance.init()
        FlowBusInitializer.init(this)
        // 1024L * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), passed as a Long.
        VideoPlayerCacheManager.initialize(this, 1024L * 1024 * 1024)

        Log.d("TAG", "SPreference.contains(CommonSPKeys.Landscape.key)=${SPreference.contains(CommonSPKeys.Landscape.key)}")
        // The value is written only when the key is absent, so the channel's default orientation
        // applies on first launch and a stored value is never overwritten here.
        if (!SPreference.contains(CommonSPKeys.Landscape.key)) {
            // Assigning to this local delegated variable writes the value through SPreference to
            // storage; nothing reads the variable afterwards.
            var isLandscape: Boolean by SPreference(CommonSPKeys.Landscape.key, false)
            isLandscape = ChannelAppStrategyRegistry.strategy.defaultIsLandscape()
            Log.d("TAG", "isLandscape=$isLandscape")
        }
        // 拷贝assets中的文件
        FileUtils.copyAssetsFile(
            this,
            "common_image${File.separator}share_common_icon.png",
            "share_common_icon.png",
            CommonConfig.COMMON_IMAGE_PATH
        )
        // 注册自定义Toast
        ToastContentRegistry.register(MapExpAddToastData::class.java, MapExpAddToast())
        // 初始化第三方 SDK（根据同意协议状态）
        val agree by SPreference(SPKeys.AGREEMENT.key, false)
        if (agree) {
            // ensureInit is guarded by a flag, so a later call in the same process after consent
            // does not set the SDKs up a second time.
            ThirdSdkInit.ensureInit(this)
        }
        // 注册Activity
        registerActivity()
        // 通知渠道生命周期管理器
        ApplicationLifecycleManager.onCreate(this)
        // 主进程中清除渠道登录 token
        if (CommonUtil.getProcessName(this) == packageName) {
            // A process whose name equals the package name is the main process; other processes of
            // the app also run onCreate but skip this step.
            ChannelAppStrategyRegistry.strategy.clearLoginToken()

        }
    }

    private fun registerActivity() {
        // Maps string keys to Activity classes so they can be looked up by name; the key
        // GameActivity resolves to ShUnityActivity.
        ActivityRouter.register("SplashActivity", SplashActivity::class.java)
        ActivityRouter.register("MainActivity", MainActivity::class.java)
        ActivityRouter.register("GameActivity", ShUnityActivity::class.java)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onAppPause() {
        super.onAppPause()
        // Rebroadcasts the move to the background as the "app_pause" event with value true;
        // onAppResume does the same with "app_resume".
        postEventValue("app_pause", true, 0L, true)
    }

    override fun onAppResume() {
        super.onAppResume()
        postEventValue("app_resume", true, 0L, true)
    }

    /**
     * 创建ImageLoader
     *
     * - 配置有限内存缓存空间, 最大占用系统RAM一定比例空间
     * - 配置有限磁盘缓存空间, 最大占用系统ROM一定比例空间
     * - 根据Android SDK版本配置GIF解码器
     */
    override fun newImageLoader(): ImageLoader {
        // Coil calls this because the Application implements ImageLoaderFactory, so these settings
        // apply to the app-wide loader.
        return ImageLoader.Builder(this)
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizePercent(0.25)   // 缓存为RAM的25%
                    .build()
            }
            .diskCache {
                // Disk entries live in cacheDir/image_cache, so the system can clear them when
                // storage runs low; the 2% cap is taken of that partition's size.
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizePercent(0.02)   // 缓存为cacheDir所在分区的2%
                    .build()
            }
            .components(
                ComponentRegistry.Builder().apply {
                    // ⚠️ GIF 解码
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // ImageDecoderDecoder relies on the platform ImageDecoder, which was added
                        // in API 28 (P); older devices fall back to GifDecoder.
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }.build()
            )
            .build()
    }
}
