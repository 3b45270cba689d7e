/*
 * Attaches RX- headers to each outgoing request from one map owned by the interceptor, seeded from
 * HeadUtils and updated on every call from stored preferences such as the token, captcha info and
 * push id. Because the map persists between requests, each optional value is removed when its
 * preference is empty so a stale value is not sent again. The map is changed and copied into the
 * request builder under the instance lock, and the request proceeds outside it.
 */
package com.sh.commondata.net.interceptor

import com.sh.commondata.config.CommonDataConfig
import com.sh.commondata.net.HeaderConfig
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.DeviceUtils
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    private var headers: MutableMap<String, String>? = HeadUtils.getDefaultHeader()

    fun getHeaders(): MutableMap<String, String>? {
        return headers
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        //获取request
        val builder = chain.request().newBuilder()
        // addHeader and removeHeader are @Synchronized on the same instance, so they reenter this
        // lock; holding it stops other threads from changing the map while it is updated and
        // copied.
        synchronized(this) {
        //添加token
        val tokenSp: String by SPreference(CommonSPKeys.TOKEN.key, "")

        if (tokenSp.isEmpty()) {
            //删除一些头
            removeHeader("RX-Token")
        } else {
            addHeader("RX-Token", tokenSp)
        }
        val captchaInfoSp:String by SPreference(CommonSPKeys.CAPTCHA_INFO.key, "")
        if (captchaInfoSp.isNotEmpty()) {
            addHeader("RX-Captcha-info", captchaInfoSp)
        } else {
            removeHeader("RX-Captcha-info")
        }
        val pushClientId:String by SPreference(CommonSPKeys.PUSH_CLIENT_ID.key, "")
        if (pushClientId.isNotEmpty()) {
            addHeader("RX-cid", pushClientId)
        } else {
            removeHeader("RX-cid")
        }
        // Device id, package flag and the RX-app flag are only ever added here, so a value added
        // once stays in the map for later requests.
        val deviceId = DeviceUtils.getDeviceId()
        if (deviceId.isNotEmpty()) {
            addHeader("RX-device-id", deviceId)
        }
        val pkgFlag:String by SPreference(CommonSPKeys.PKG_FLAG.key, "")
        if (pkgFlag.isNotEmpty()) {
            addHeader("RX-pkg-flag", pkgFlag)
        }
        addHeader("RX-engine-version", HeaderConfig.engineVersion)

        val unityTestEnv:Boolean by SPreference(CommonSPKeys.UNITY_TEST_ENV.key, false)
        if (unityTestEnv) {//是否使用测试环境
            addHeader("RX-env", "unity-dev")
        } else {
            removeHeader("RX-env")
        }
        if (CommonDataConfig.isAuthorApp) {
            addHeader("RX-app", "aubox")
        }

        if (CommonUtil.isLandscape()) {
            addHeader("RX-orient", "land")
        } else {
            addHeader("RX-orient", "port")
        }

        //添加其他的头
        val headers = getHeaders()
        // Copies the whole map, defaults and per-request values alike, onto the builder; addHeader
        // on the builder appends rather than replaces.
        if (headers != null && headers.isNotEmpty()) {
            for ((key, value) in headers) {
                builder.addHeader(key, value)
            }
        }

        }
        //重新返回请求
        return chain.proceed(builder.build())
    }

    @Synchronized
    fun addHeader(key: String, value: String) {
        // 防御性处理：确保 headers 不为 null
        headers?.let { currentHeaders ->
            currentHeaders[key] = value
        }
    }

    @Synchronized
    fun addHeaders(headers: Map<String, String>?) {
        // 批量添加 headers,防御性处理　null
        headers?.let { newHeaders ->
            this.headers?.let { currentHeaders ->
                currentHeaders.putAll(newHeaders)
            }
        }
    }

    @Synchronized
    fun removeHeader(key: String?) {
        // 防御性处理：确保 headers 不为 null 且包含 key
        headers?.let { currentHeaders ->
            if (currentHeaders.containsKey(key)) {
                currentHeaders.remove(key)
            }
        }
    }
}
