/*
 * Starts QQ or WeChat login and reports a credential string through ThirdLoginListener. QQ keeps
 * its listener and a handled flag in volatile fields, so the host must forward onActivityResult
 * for the token to arrive. WeChat sends a SendAuth request, or opens WxQrLoginActivity when QR
 * display is configured.
 */
package com.sh.mwthird.login

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.ThirdPlatform
import com.sh.bridge.manager.third.ThirdLoginListener
import com.sh.bridge.manager.third.ThirdLoginStrategy
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import org.json.JSONObject

class DefaultThirdLoginStrategy : ThirdLoginStrategy {

    companion object {
        private const val TAG = "ThirdLoginManager"
    }

    /**
     * Stops one QQ result from being dispatched twice; reset at the start of each QQ login.
     */
    @Volatile private var qqLoginHandled = false
    /**
     * Listener of the latest QQ login; replaced by each new login and cleared after request code
     * 11101 arrives.
     */
    @Volatile private var qqLoginListener: IUiListener? = null

    /**
     * The WeChat code is forwarded unchanged; no exchange happens here.
     */
    override fun handleWxAuthResp(code: String, callback: ThirdLoginListener?) {
        callback?.onResult(ThirdPlatform.WECHAT, code)
    }

    override fun login(activity: Activity, platform: ThirdPlatform, callback: ThirdLoginListener?) {
        // Other platforms are ignored and the callback never fires.
        when (platform) {
            ThirdPlatform.QQ -> loginByQQ(activity, callback)
            ThirdPlatform.WECHAT -> loginByWechat(activity, callback)
            else -> {}
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // 11101: QQ login request code
        if (requestCode == 11101) {
            // Copied to a local so the null check and the use see the same listener.
            val listener = qqLoginListener
            if (!qqLoginHandled && listener != null) {
                qqLoginHandled = true
                Tencent.onActivityResultData(requestCode, resultCode, data, listener)
            }
            // Cleared even when skipped, so a repeated result finds no listener.
            qqLoginListener = null
        }
    }

    private fun loginByQQ(activity: Activity, callback: ThirdLoginListener?) {
        Tencent.setIsPermissionGranted(true)
        Log.d("TAG", "CommonConfig.getQQAppId()=" + CommonConfig.getQQAppId())
        val tencent = Tencent.createInstance(
            CommonConfig.getQQAppId(),
            activity,
            CommonConfig.getQQAppAuthorities()
        ) ?: run {
            // Login ends here without calling the callback.
            Log.e(TAG, "Tencent instance create fail!")
            return
        }
        qqLoginHandled = false
        val listener = object : BaseUiListener() {
            override fun doComplete(values: JSONObject?) {
                Log.d(TAG, "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime())
                val accessToken = values?.getString("access_token")
                // A null values object yields an empty string; getString throws JSONException if
                // the key is absent.
                callback?.onResult(ThirdPlatform.QQ, accessToken ?: "")
            }
        }
        qqLoginListener = listener
        if (CommonConfig.isShowQRCode) {
            activity.intent.putExtra("KEY_FORCE_QR_LOGIN", true)
            tencent.login(activity, "all", listener, true)
        } else {
            tencent.login(activity, "all", listener)
        }
    }

    private fun loginByWechat(activity: Activity, callback: ThirdLoginListener?) {
        val wechatAppId = CommonConfig.wechatAppId
        val api = WXAPIFactory.createWXAPI(activity, wechatAppId, true)
        api?.registerApp(wechatAppId)
        // 判断是否需要显示二维码
        if (CommonConfig.isShowQRCode) {
            // 使用已有的二维码登录页面
            WxQrLoginActivity.start(
                activity = activity,
                wechatAppId = wechatAppId,
                callback = callback
            )

        } else {
            val req = SendAuth.Req().apply { scope = "snsapi_userinfo" }
            // No callback goes with this request; this method returns without reporting a result.
            api.sendReq(req)
        }
    }
}
