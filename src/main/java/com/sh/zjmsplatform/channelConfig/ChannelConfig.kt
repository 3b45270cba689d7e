/*
 * Holds the string identifier for each channel and three arrays that group them: main channels,
 * CPS channels and channels that show WeChat and QQ sharing. The arrays refer to the constants
 * rather than repeating literals, so changing a constant's value changes it in every group at
 * once. A channel can be in more than one group, for example CHANNEL_LENOVO is in both
 * CPS_CHANNELS and the share list.
 */
package com.sh.zjmsplatform.channelConfig

/**
 * Declared as an object, so all constants and arrays live in one shared instance.
 */
object ChannelConfig {

    /**
     * Each identifier is a const val, so it is a compile-time string inlined where it is used.
     */
    const val CHANNEL_MAIN = "main"
    const val CHANNEL_ZHIHU = "zhihu"
    const val CHANNEL_HYKB = "hykb"
    const val CHANNEL_TAP = "tap"
    const val CHANNEL_TIEBA = "tieba"
    const val CHANNEL_JULIANG = "juliang"
    const val CHANNEL_EXPERIENCE = "experience"
    /**
     * Numeric-looking identifiers such as this one and CHANNEL_16 are still plain strings and
     * compare as text.
     */
    const val CHANNEL_7723 = "7723"
    const val CHANNEL_BILI = "bili"
    const val CHANNEL_HONOR = "honor"
    const val CHANNEL_HUAWEI = "huawei"
    const val CHANNEL_MEIZU = "meizu"
    const val CHANNEL_OPPO = "oppo"
    const val CHANNEL_VIVO = "vivo"
    const val CHANNEL_XIAOMI = "xiaomi"
    const val CHANNEL_SAMSUNG = "samsung"
    const val CHANNEL_YYB = "yyb"
    const val CHANNEL_DOUYU = "douyu"
    const val CHANNEL_DOUYIN = "douyin"
    const val CHANNEL_16 = "16"
    const val CHANNEL_BAIDU = "baidu"
    const val CHANNEL_LENOVO = "lenovo"
    const val CHANNEL_QUICK = "quick"
    const val CHANNEL_GHZS = "ghzs"
    const val CHANNEL_SHENGT = "shengt"
    /**
     * A separate channel from CHANNEL_DOUYIN, and only this one is in MAIN_CHANNELS.
     */
    const val CHANNEL_DOUYIN_CPS = "douyin_cps"
    /**
     * In MAIN_CHANNELS but not in SHOW_WX_AND_QQ_SHARE_CHANNELS.
     */
    const val CHANNEL_XY = "xy"

    // 主渠道道包
    val MAIN_CHANNELS = arrayOf(
        CHANNEL_MAIN,
        CHANNEL_EXPERIENCE,
        CHANNEL_HYKB,
        CHANNEL_TAP,
        CHANNEL_JULIANG,
        CHANNEL_ZHIHU,
        CHANNEL_DOUYIN_CPS,
        CHANNEL_TIEBA,
        CHANNEL_XY
    )

    // CPS渠道包
    val CPS_CHANNELS = arrayOf(
        CHANNEL_LENOVO,
        CHANNEL_7723,
        CHANNEL_GHZS,
        CHANNEL_SHENGT,
    )

    // 展示微信、QQ分享
    val SHOW_WX_AND_QQ_SHARE_CHANNELS = arrayOf(
        CHANNEL_MAIN,
        CHANNEL_EXPERIENCE,
        CHANNEL_HONOR,
        CHANNEL_HUAWEI,
        CHANNEL_XIAOMI,
        CHANNEL_VIVO,
        CHANNEL_OPPO,
        CHANNEL_YYB,
        CHANNEL_DOUYIN,
        CHANNEL_16,
        CHANNEL_LENOVO,
        CHANNEL_7723,
        CHANNEL_GHZS,
        CHANNEL_HYKB,
        CHANNEL_TAP,
        CHANNEL_SHENGT,
        CHANNEL_JULIANG,
        CHANNEL_ZHIHU,
        CHANNEL_DOUYIN_CPS,
        CHANNEL_TIEBA
    )
}
