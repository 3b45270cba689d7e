/*
 * Shows a Compose screen for WeChat QR-code login: the activity fetches signature parameters from
 * a backend API and passes them to the WeChat SDK's diff-device OAuth. The SDK's callbacks become
 * writes to three observable state fields that the screen redraws from. The caller's listener and
 * app id live in companion statics, which start sets before launching the activity, so start must
 * be the entry point. Success reports the auth code once and clears the listener, and error,
 * cancel and destroy also clear it, so the listener receives at most one result.
 */
package com.sh.mwthird.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.sh.bridge.consts.ThirdPlatform
import com.sh.bridge.manager.third.ThirdLoginListener
import com.sh.core.utils.CommonUtil
import com.sh.mwthird.api.WxQrSignApi
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030

/**
 * 微信原生扫码登录页
 *
 * 使用 JetpackCompose 绘制 UI，通过微信 SDK 获取二维码并处理授权回调
 */
class WxQrLoginActivity : ComponentActivity() {

    companion object {
        private const val TAG = "WxQrLoginActivity"

        /**
         * Static, so it outlives any single activity instance; every exit path below sets it back
         * to null.
         */
        var sCallback: ThirdLoginListener? = null
        private var sAppId: String? = null

        /**
         * The values are stored before startActivity because onCreate reads sAppId, and a second
         * call replaces any pending callback.
         */
        fun start(activity: Activity, wechatAppId: String, callback: ThirdLoginListener?) {
            sCallback = callback
            sAppId = wechatAppId
            activity.startActivity(Intent(activity, WxQrLoginActivity::class.java))
        }
    }

    /**
     * Assigned only after auth returns, so a cancel that comes before then skips stopAuth.
     */
    private var oAuth: IDiffDevOAuth? = null

    // 二维码状态
    private var qrCodeBitmap by mutableStateOf<Bitmap?>(null)
    /**
     * These are Compose state holders read inside setContent, so writes from the SDK callbacks
     * cause the screen to recompose.
     */
    private var qrCodeState by mutableStateOf(QrCodeState.LOADING)
    private var statusText by mutableStateOf("正在生成二维码...")

    fun Window.hideSystemBars() {
        // 允许内容延伸到系统栏区域
        WindowCompat.setDecorFitsSystemWindows(this, false)
        val controller = WindowInsetsControllerCompat(this@WxQrLoginActivity.window, decorView)
        // 隐藏状态栏与导航栏
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // 设置沉浸模式
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 如果是横屏，处理适配刘海屏，全局屏幕隐藏状态栏导航栏
        if (CommonUtil.isLandscape()) {
            // Full-screen immersive handling is applied only in landscape; portrait keeps the
            // default system bars.
            window.hideSystemBars()
            // 适配刘海屏小岛（P 版本以上允许使用刘海区域）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The attributes object is reassigned so the window applies the changed cutout
                // mode.
                window.attributes = window.attributes.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
        setContent {
            WxQrCodeScreen(
                qrCodeBitmap = qrCodeBitmap,
                statusText = statusText,
                state = qrCodeState,
                onCancel = ::cancel
            )
        }
        // Auth starts after setContent, so the LOADING state and its text are shown while the
        // signature request runs.
        startAuth()
    }

    private fun startAuth() {
        val appId = sAppId
        // sAppId is null when the activity is opened without going through start.
        if (appId == null) {
            finishWithError("AppID 为空")
            return
        }
        lifecycleScope.launch {
            try {
                // 调用后端签名接口
                val response = WxQrSignApi.getReady().getQrSign()
                val signParams = response.data
                // A response with no data ends the flow without reaching the SDK.
                if (signParams == null) {
                    finishWithError("获取签名失败")
                    return@launch
                }
                // 启动微信授权
                val wxOAuth = DiffDevOAuthFactory.getDiffDevOAuth()
                // Missing signature fields fall back: scope defaults to snsapi_userinfo and the
                // other fields to empty strings.
                wxOAuth.auth(
                    /* appId = */ appId,
                    /* scope = */ signParams.scope ?: "snsapi_userinfo",
                    /* nonce = */ signParams.noncestr ?: "",
                    /* timestamp = */ signParams.timestamp ?: "",
                    /* signature = */ signParams.signature ?: "",
                    /* listener = */ object : OAuthListener {

                        // 成功获取二维码
                        override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray?) {
                            Log.d(TAG, "获取到二维码图片")
                            // A null image buffer leaves the screen in its loading state.
                            imgBuf?.let {
                                // 将字节数组解码为bitmap
                                qrCodeBitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                                qrCodeState = QrCodeState.WAITING_SCAN
                                statusText = "请使用微信扫描二维码"
                            }
                        }

                        // 用户已扫码
                        override fun onQrcodeScanned() {
                            Log.d(TAG, "用户已扫码")
                            qrCodeState = QrCodeState.SCANNED
                            statusText = "扫码成功，请在微信中确认授权"
                        }

                        // 授权完成回调
                        override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
                            Log.d(TAG, "授权完成: errCode=$errCode, authCode=$authCode")
                            // 成功
                            if (errCode == OAuthErrCode.WechatAuth_Err_OK && !authCode.isNullOrEmpty()) {
                                // The callback is cleared right after use, so the later onDestroy
                                // cannot deliver a second result.
                                sCallback?.onResult(ThirdPlatform.WECHAT, authCode)
                                sCallback = null
                                finish()
                            }
                            // 失败情况
                            else {
                                // Only cancel, timeout and network errors get specific messages;
                                // every other code, including null, maps to a generic failure.
                                val msg = when (errCode) {
                                    OAuthErrCode.WechatAuth_Err_Cancel -> "用户取消授权"
                                    OAuthErrCode.WechatAuth_Err_Timeout -> "授权超时"
                                    OAuthErrCode.WechatAuth_Err_NetworkErr -> "网络错误"
                                    else -> "授权失败"
                                }
                                finishWithError(msg)
                            }
                        }
                    }
                )
                oAuth = wxOAuth
            } catch (e: Exception) {
                // This catch covers a thrown network or parsing error from getQrSign as well as
                // exceptions thrown by auth itself.
                Log.e(TAG, "获取签名失败", e)
                finishWithError("获取授权信息失败: ${e.message}")
            }
        }
    }

    /**
     * The listener is dropped without being notified. The message stays visible in the ERROR state
     * for two seconds, and the delayed finish is cancelled with lifecycleScope if the activity is
     * destroyed first.
     */
    private fun finishWithError(msg: String) {
        sCallback = null
        statusText = msg
        qrCodeState = QrCodeState.ERROR
        lifecycleScope.launch {
            delay(2.seconds)
            finish()
        }
    }

    private fun cancel() {
        // Stops the SDK's auth session before leaving; no result is sent to the caller.
        oAuth?.stopAuth()
        sCallback = null
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SDK listener so no callback touches this destroyed activity's state.
        oAuth?.detach()
        oAuth = null
        sCallback = null
    }
}

/**
 * 微信扫码登录 Composable 入口。
 *
 * @param qrCodeBitmap 二维码图片，为空时不显示
 * @param statusText 当前状态描述文本
 * @param state 当前二维码状态
 * @param onCancel 关闭按钮点击回调
 */
@Composable
fun WxQrCodeScreen(
    qrCodeBitmap: Bitmap?,
    statusText: String,
    state: QrCodeState,
    onCancel: () -> Unit
) {
    // The landscape layout is used for every call, whatever the orientation.
    LandscapeQrCode(
        qrCodeBitmap = qrCodeBitmap,
        statusText = statusText,
        state = state,
        onCancel = onCancel
    )
}

@Composable
private fun LandscapeQrCode(
    qrCodeBitmap: Bitmap?,
    statusText: String,
    state: QrCodeState,
    onCancel: () -> Unit
) {
    // Back press and outside taps are set not to dismiss, so the close icon is the user's way to
    // cancel; it calls the same onCancel.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            direction = DirectionState.CENTER
        ),
        onDismissRequest = onCancel,
    ) {
        Column(
            modifier = Modifier
                .width(242.dp)
                .height(258.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(color303030),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(21.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.icon_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(15.dp)
                        .clickable { onCancel.invoke() }
                )
            }
            // This column fills the height left after the 21dp spacer and 15dp close row (258 − 36
            // = 222dp) and stacks from the top, so the outer Center arrangement does not move its
            // content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "微信扫码登录",
                    color = Color.White,
                    fontSize = 16.sp
                )
                VerticalSpace(19.dp)
                // With a null bitmap no image or placeholder is drawn, and the status text moves
                // up by the 120dp the code would take.
                qrCodeBitmap?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(120.dp)
                            .background(Color.White)
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = statusText,
                    color = if (state == QrCodeState.ERROR) {
                        Color(0xFFFF6B6B)
                    } else {
                        Color(0xFFAAAAAA)
                    },
                    fontSize = 13.sp
                )
            }
        }
    }
}
