package com.sh.mdmine.consts

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.util.CacheUserUtils

/**
 * Rows of the settings list, in display order. An entry with a route opens it; LOGOUT and
 * REDEEM_CODE_LIST are handled by the page. gameModeShow false hides the row outside the platform
 * app; topPadding 10dp starts a new group.
 */
enum class SettingItemsEnum(
    val title: String,
    private val route: () -> String?,
    val clickLog: String,
    val topPadding: Dp = 1.dp,
    val height: Dp = 50.dp,
    val titleAlignCenter: Boolean = false,
    val hasRightText: Boolean = false,
    val gameModeShow: Boolean = true,
) {
    ACCOUNT_SAFE("账号与安全", { "/mine/AccountSafe" }, "SETTING_ACCOUNT_SAFE_CLICK", topPadding = 10.dp),
    COMMON_SETTING("通用设置", { "/mine/CommonSetting" }, "SETTING_COMMON_SETTING_CLICK"),
    DOWNLOAD_SETTING("下载设置", { "/mine/DownloadSetting" }, "SETTING_DOWNLOAD_SETTING_CLICK", gameModeShow = false),
    PUSH_SETTING("推送设置", { "/mine/PushSetting" }, "SETTING_PUSH_SETTING_CLICK"),
    PRIVACY_SETTING("隐私设置", { "/mine/PrivacySetting" }, "SETTING_PRIVACY_SETTING_CLICK"),
    TEENAGE_MODE("青少年模式", { "/mine/TeenageMode" }, "SETTING_TEENAGE_MODE_CLICK", hasRightText = true),
    INVITATION_CODE_LIST("填写邀请码", { "/mine/ENTER_INVITATION_CODE" }, "SETTING_INVITATION_CODE_CLICK", topPadding = 10.dp, gameModeShow = false),
    REDEEM_CODE_LIST("礼包码", { null }, "SETTING_REDEEM_CODE_CLICK", gameModeShow = false),
    HELP_AND_FEEDBACK("帮助与反馈", { "/mine/HelpAndFeedback" }, "SETTING_HELP_AND_FEEDBACK_CLICK", topPadding = 10.dp),
    USER_PRIVACY("用户协议", { "webPage?title=用户协议&url=${CommonConfig.USER_AGREEMENT}" }, "SETTING_USER_PRIVACY_CLICK"),
    CHILD_PRIVACY("隐私政策及儿童个人隐私保护政策", { "webPage?title=隐私政策及儿童个人隐私保护政策&url=${CommonConfig.PRIVACY_POLICY}" }, "SETTING_CHILD_PRIVACY_CLICK"),
    PERSONAL_INFO_LIST("用户信息收集清单", { "webPage?title=用户信息收集清单&url=${CommonConfig.USER_INFO_COLLECTION}?id=${CacheUserUtils.cacheUser.uid}" }, "SETTING_PERSONAL_INFO_LIST_CLICK"),
    THIRD_INFO_LIST("第三方信息共享清单", { "webPage?title=第三方信息共享清单&url=${CommonConfig.THIRD_INFO_SHARING}" }, "SETTING_THIRD_INFO_LIST_CLICK"),
    ABOUT("关于我们", { null }, "SETTING_ABOUT_CLICK", hasRightText = true),
    LOGOUT("退出登录", { null }, "SETTING_LOGOUT_CLICK", topPadding = 10.dp, titleAlignCenter = true);

    /** Read on each click, because the H5 address and the user id are known only at run time. */
    val routePath: String? get() = route()
}
