/*
 * Lists the preference keys for settings such as environment, tokens, device identifiers and
 * screen orientation. Each constant's key property holds the name actually stored, and SPreference
 * delegates and the clear and contains helpers use it.
 */
package com.sh.core.spreference

/**
 * Keys mix camelCase and snake_case spellings. Changing a key string leaves values saved under the
 * old name unreadable through the new one.
 */
enum class CommonSPKeys(val key:String) {
    /**
     * 当前的环境
     */
    CURRENT_ENV("currentEnv"),

    /**
     * 是否Unity地图测试模式
     */
    UNITY_MAP_TEST_MODE("unityMapTestMode"),

    /**
     * unity log 开关
     */
    UNITY_LOG_STATUS("unityLogStatus"),

    /**
     * Unity测试环境
     */
     UNITY_TEST_ENV("unityTestEnv"),


    /**
     * token信息
     */
    TOKEN("token"),
    /**
     * 临时token信息
     */
    TEMP_TOKEN("tempToken"),
    /**
     * 验证码信息
     */
    CAPTCHA_INFO("captcha_info"),
    /**
     * 推送ClientId
     */
    PUSH_CLIENT_ID("push_client_id"),
    /**
     * 渠道
     */
    CHANNEL("channel"),
    /**
     * 是否横屏
     */
    Landscape("landscape"),
    /**
     * 设备信息
     */
    DEVICE_ID("deviceId"),
    /**
     * OAID信息
     */
    OAID("oaid"),
    /**
     * 设备UUID
     */
    DEVICE_UUID("deviceUuid"),

    /**
     * 区分包标识
     */
    PKG_FLAG("pkgFlag");

    @JvmName("keyOf") fun getKey(): String = key
}
