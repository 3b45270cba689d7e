package com.sh.bridge.consts

import android.content.pm.PackageManager
import com.sh.core.debug.EnvEnum
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import java.io.File

/**
 * The app's settings: the environment, server/file/H5/object-storage addresses, the app ids of the
 * outside services and the package kind. Nothing here names a host: each value is read from a
 * setting, first a system property, then the application's manifest meta-data of the same name,
 * for example `sh.server.url`. An address setting may be given per environment by adding the
 * environment (`sh.server.url.dev`, `.pre`, `.release`); the environment is the one the
 * environment page stores. Without a setting the server is this machine (`http://localhost:8080/`).
 */
object CommonConfig {

    /** Text for what the app offers ("游戏") and for fetching it ("下载"). */
    const val GAME_TEXT = "游戏"
    const val LOAD_TEXT = "下载"

    /** Titles of the bottom tabs. */
    const val HOME_TAB = "首页"
    const val FIND_GAME_TAB = "发现"
    const val ROOM_CENTER_TAB = "房间"
    const val COMMUNITY_TAB = "圈子"
    const val MINE_TAB = "我的"

    /**
     * The stored environment (EnvEnum.env); RELEASE before anything is stored or before the
     * preferences are set up.
     */
    @get:JvmName("currentEnv")
    val env: String
        get() = try {
            val env by SPreference(CommonSPKeys.CURRENT_ENV.key, EnvEnum.RELEASE.env)
            env
        } catch (e: UninitializedPropertyAccessException) {
            EnvEnum.RELEASE.env
        }

    fun getEnv(): String = env

    /** Whether the game engine writes its log; the environment page's switch, on by default in DEV. */
    val unityLogConfig: Boolean
        get() = try {
            val status by SPreference(CommonSPKeys.UNITY_LOG_STATUS.key, env == EnvEnum.DEV.env)
            status
        } catch (e: UninitializedPropertyAccessException) {
            false
        }

    /** Base URL of the API (ends with "/"). */
    val serverUrl: String
        get() = address("sh.server.url") ?: "http://localhost:8080/"

    /** Prefix of uploaded and static files (no trailing "/"). */
    val fileUrl: String
        get() = (address("sh.file.url") ?: (serverUrl + "file")).trimEnd('/')

    /** Base URL of the H5 pages (ends with "/"). */
    val h5Url: String
        get() = (address("sh.h5.url") ?: (serverUrl + "h5")).trimEnd('/') + "/"

    /** Endpoint and bucket of the object storage that uploads go to. */
    val ossEndpoint: String
        get() = address("sh.oss.endpoint") ?: serverUrl.trimEnd('/')
    val OSSBucketName: String
        get() = address("sh.oss.bucket") ?: "app"

    val USER_AGREEMENT get() = h5Url + "agreement/user"
    val PRIVACY_POLICY get() = h5Url + "agreement/privacy"
    val PRIVACY_POLICY_LAND get() = h5Url + "agreement/privacyLand"
    val RECHARGE_AGREEMENT get() = h5Url + "agreement/recharge"
    val ACCOUNT_CANCEL_AGREEMENT_URL get() = h5Url + "agreement/accountCancel"
    val ACCOUNT_CANCEL_AGREEMENT_EXPLAIN_URL get() = h5Url + "agreement/accountCancelExplain"
    val USER_INFO_COLLECTION get() = h5Url + "agreement/userInfoCollection"
    val THIRD_INFO_SHARING get() = h5Url + "agreement/thirdInfoSharing"
    val EVALUATE_EXPLAIN_URL get() = h5Url + "rule/evaluateExplain"
    val TASK_EXPLAIN get() = h5Url + "rule/taskExplain"
    val MAP_QUEST_INSTRUCTION get() = h5Url + "rule/mapQuestInstruction"
    val MAP_POINTS_EXPLAIN get() = h5Url + "rule/mapPointsExplain"
    val MAP_POINTS_LOTTERY_RULE get() = h5Url + "rule/mapPointsLotteryRule"

    /** Where the picture shared by default is copied to (ends with the separator). */
    val COMMON_IMAGE_PATH: String
        get() = (GlobalApp.application.getExternalFilesDir(null) ?: GlobalApp.application.filesDir)
            .absolutePath + File.separator + "common_image" + File.separator

    /** App ids of the outside services; empty when not set. */
    @get:JvmName("wechatAppIdOf")
    val wechatAppId: String get() = setting("sh.wechat.appid") ?: ""
    fun getWechatAppId(): String = wechatAppId
    fun getQQAppId(): String = setting("sh.qq.appid") ?: ""
    val tencentGMEAppId: String get() = setting("sh.gme.appid") ?: ""
    val geTuiAppId: String get() = setting("sh.getui.appid") ?: setting("GETUI_APPID") ?: ""

    /** Authority of the app's FileProvider, which the QQ SDK reads shared files through. */
    fun getQQAppAuthorities(): String = GlobalApp.application.packageName + ".fileprovider"

    /** Whether third-party sign-in shows a QR code instead of calling the other app. */
    val isShowQRCode: Boolean get() = setting("sh.login.qrcode").toBoolean()

    /** The package's channel: meta-data CHANNEL without its "channel_" prefix. */
    fun getChannelName(): String = setting("CHANNEL")?.removePrefix("channel_") ?: ""

    /** A channel package signs in through the channel's SDK (QuickSDK). */
    @get:JvmName("channelPackage")
    val isChannelPackage: Boolean get() = getChannelName() == "quick"
    fun isChannelPackage(): Boolean = isChannelPackage

    /** The channel groups; the same lists as the app module's ChannelConfig. */
    private val MAIN_CHANNELS = setOf("main", "experience", "hykb", "tap", "juliang", "zhihu", "douyin_cps", "tieba", "xy")
    private val CPS_CHANNELS = setOf("lenovo", "7723", "ghzs", "shengt")
    private val SHOW_WX_AND_QQ_SHARE_CHANNELS = setOf(
        "main", "experience", "honor", "huawei", "xiaomi", "vivo", "oppo", "yyb", "douyin", "16", "lenovo",
        "7723", "ghzs", "hykb", "tap", "shengt", "juliang", "zhihu", "douyin_cps", "tieba"
    )

    @get:JvmName("mainPackage")
    val isMainPackage: Boolean get() = getChannelName() in MAIN_CHANNELS
    fun isMainPackage(): Boolean = isMainPackage
    fun isCpsPackage(): Boolean = getChannelName() in CPS_CHANNELS
    fun isShowWxAndQQShare(): Boolean = getChannelName() in SHOW_WX_AND_QQ_SHARE_CHANNELS

    /** A channel package has no phone binding, so cancelling the account skips the phone check. */
    fun canSkipPhoneVerifyForCancel(): Boolean = isChannelPackage

    /** The author app (meta-data/setting sh.app.type = author) or the platform app (the default). */
    @get:JvmName("authorApp")
    val isAuthorApp: Boolean get() = setting("sh.app.type") == "author"
    fun isAuthorApp(): Boolean = isAuthorApp
    @get:JvmName("platformType")
    val isPlatformType: Boolean get() = !isAuthorApp
    fun isPlatformType(): Boolean = isPlatformType

    /** An address setting: the one for the current environment, else the general one. */
    private fun address(key: String): String? = setting("$key.$env") ?: setting(key)

    private fun setting(key: String): String? =
        System.getProperty(key)?.takeIf { it.isNotEmpty() } ?: metaData(key)

    private fun metaData(key: String): String? = try {
        val app = GlobalApp.application
        app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }
}
