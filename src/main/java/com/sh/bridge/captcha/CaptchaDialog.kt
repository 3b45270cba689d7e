/*
 * Shows a centered popup that closes neither on back press nor on outside taps and holds a
 * full-size WebView, which loads the captcha's bridge URL with JavaScript on and zoom off. The
 * page reports back by calling getData on an object registered as "jsBridge". A JSON result whose
 * "ret" is "0" is saved to shared preferences and passed to the success callback. Any other "ret"
 * calls the failure callback. In every case the call ends by setting isActiveClose, which is
 * handed to AnyPopDialog.
 */
package com.sh.bridge.captcha

import android.util.Log
import android.webkit.JavascriptInterface
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.sh.baseui.webview.WebView
import com.sh.baseui.webview.rememberWebViewState
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.network.exception.CaptchaInfo
import org.json.JSONObject

@Composable
fun CaptchaDialog(
    info: CaptchaInfo? = null,
    onSuccess: (String) -> Unit = {},
    onFail: () -> Unit = {},
    onDismiss: () -> Unit,
    // The names MainActivity passes them under.
    captchaInfo: CaptchaInfo? = info,
    onRefresh: (String) -> Unit = onSuccess,
    onCancel: () -> Unit = onFail,
) {
    // These locals shadow the parameters. Each later parameter defaults to its earlier twin, so
    // callers may use either name: passing only onSuccess makes onRefresh equal it, while passing
    // onRefresh overrides it.
    val info = captchaInfo
    val onSuccess = onRefresh
    val onFail = onCancel
    val state =
        rememberWebViewState(info?.bridgeUrl ?: "")
    // Remembered so the flag survives recomposition; it starts false and only getData sets it.
    val isActiveClose = remember {
        mutableStateOf(false)
    }

    Log.d("TAG", "isActiveClose==" + isActiveClose.value)

    val properties =
        AnyPopDialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            direction = DirectionState.CENTER
        )
    AnyPopDialog(isActiveClose = isActiveClose.value, properties = properties,
        onDismiss = onDismiss, content = {

            WebView(
                state,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                factory = {
                    it.setBackgroundColor(Color.Transparent.toArgb())
                    it.settings.javaScriptEnabled = true
                    it.settings.setSupportZoom(false)
                    it.settings.setBuiltInZoomControls(false)
                    it.settings.setDisplayZoomControls(false)
                    it.settings.setGeolocationEnabled(false)
                    val jsBridge = object : Any() {

                        // Called from the captcha page with the JSON result; "ret" == "0" means success
                        @JavascriptInterface
                        fun getData(token: String) {
                            Log.d("TAG", "token received")
                            try {
                                // JSONObject throws on text that is not a JSON object; the catch
                                // below swallows that, so neither callback fires.
                                val json = JSONObject(token)
                                // A result without "ret" also fires no callback, but the dialog
                                // state is still closed below.
                                if (json.has("ret")) {
                                    if (json.getString("ret") == "0") {
                                        // Delegated property bound to the CAPTCHA_INFO key;
                                        // assigning it writes the raw JSON string to preferences
                                        // before the caller is notified.
                                        var captchaInfoSp by SPreference(CommonSPKeys.CAPTCHA_INFO.key, "")
                                        captchaInfoSp = token
                                        onSuccess(token)
                                    } else {
                                        onFail()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Reached after success, failure, a missing "ret" and a parse error
                            // alike.
                            isActiveClose.value = true
                        }
                    }
                    it.addJavascriptInterface(jsBridge, "jsBridge")
                })
        })
}
