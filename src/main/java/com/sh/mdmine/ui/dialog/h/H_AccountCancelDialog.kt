/*
 * Shows the account cancellation panel: an agreement page in a short WebView, a consent checkbox
 * with a tappable agreement title, and an apply button that stays disabled until consent is given.
 * Checkbox state lives in AccountCancelViewModel. The dialog reads it from
 * viewStates.checkAgreement and changes it only by dispatching AccountCancelIntent.CheckAgreement.
 * The WebView's client fetches the main page itself and inserts a light-only color-scheme meta tag
 * before handing the HTML back, so the agreement renders in light mode.
 */
package com.sh.mdmine.ui.dialog.h

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.webview.AccompanistWebViewClient
import com.sh.baseui.webview.CommonWebView
import com.sh.baseui.webview.rememberWebViewState
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.mdmine.viewmodel.AccountCancelIntent
import com.sh.mdmine.viewmodel.AccountCancelViewModel
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.text.RegexOption

@Composable
fun H_AccountCancelDialog(
    navHostController: NavHostController,
    vm: AccountCancelViewModel = hiltViewModel(),
    onApplyClick: () -> Unit = {},
    onDismiss: () -> Unit,
    onAgreementClick:()->Unit= {}
){
    // Keyed on Unit, this runs once each time the dialog enters composition, not on
    // recompositions. If the box is already checked, it dispatches the same intent the checkbox
    // tap sends.
    LaunchedEffect(Unit){
        if(vm.viewStates.checkAgreement){
            vm.dispatch(AccountCancelIntent.CheckAgreement)
        }
    }
    H_BasePanelDialog(
        title = "账号注销",
        onDismiss = onDismiss
    ){
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 17.dp)){
            VerticalSpace(heightDp = 15.dp)
            // The height is capped at 120.dp, so longer agreement text scrolls inside the WebView
            // rather than growing the panel.
            CommonWebView(
                state = rememberWebViewState(url = CommonConfig.ACCOUNT_CANCEL_AGREEMENT_URL),
                modifier = Modifier.fillMaxWidth().heightIn(max = 120.dp),
                client = remember {
                    // Wrapped in remember so recompositions keep one client instance instead of
                    // handing the WebView a new client each time.
                    object : AccompanistWebViewClient() {
                        override fun shouldInterceptRequest(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): WebResourceResponse? {
                            // Only the top-level document is fetched here. Images, scripts and
                            // other subresources fall through to the base client at the end.
                            if (request?.isForMainFrame == true) {
                                try {
                                    val url = request.url.toString()
                                    // This blocking connection is allowed because WebView calls
                                    // shouldInterceptRequest on a background thread, not the UI
                                    // thread.
                                    val connection = URL(url).openConnection()
                                    // The body is read in full as UTF-8 text. The finally block
                                    // disconnects only when the connection is an
                                    // HttpURLConnection, and it runs even if reading throws.
                                    // replaceFirst then puts the meta tag right after the first
                                    // opening head tag and keeps its attributes via $1, so `<head
                                    // lang="zh">` becomes `<head lang="zh"><meta
                                    // name="color-scheme" content="only light">`. If no head tag
                                    // matches, the HTML passes through unchanged.
                                    val html = try {
                                        connection.connect()

                                        val inputStream = connection.getInputStream()
                                        // 强制页面使用浅色模式
                                        inputStream.bufferedReader().use { it.readText() }
                                    } finally {
                                        (connection as? HttpURLConnection)?.disconnect()
                                    }.replaceFirst(
                                        "(<head[^>]*>)".toRegex(RegexOption.IGNORE_CASE),
                                        "$1<meta name=\"color-scheme\" content=\"only light\">"
                                    )

                                    // The MIME type and charset are fixed rather than copied from
                                    // the server. "UTF-8" matches the encoding that toByteArray
                                    // uses by default.
                                    return WebResourceResponse(
                                        "text/html",
                                        "UTF-8",
                                        ByteArrayInputStream(html.toByteArray())
                                    )
                                } catch (e: Exception) {
                                    // Any failure to connect, read or build the response hands the
                                    // request back to the base client's normal handling, so the
                                    // page can still load without the injected tag.
                                    return super.shouldInterceptRequest(view, request)
                                }
                            }
                            return super.shouldInterceptRequest(view, request)
                        }
                    }
                },
                textZoom = 70
            )
            VerticalSpace(heightDp = 12.dp)
            HorizontalDivider(color = Color(0xFF454545))
            VerticalSpace(heightDp = 12.dp)
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically){
                // The icon shows the current checkAgreement value. Tapping its 13.dp area is the
                // only way this dialog toggles consent.
                ShIcon(
                    painter = painterResource(if(vm.viewStates.checkAgreement)R.mipmap.ic_selected else R.mipmap.ic_unselect),
                    modifier = Modifier.size(13.dp).clickable {
                        vm.dispatch(AccountCancelIntent.CheckAgreement)
                    }
                )
                HorizontalSpace(widthDp = 6.dp)
                // The prefix carries no annotation. The annotation pushed inside the highlighted
                // span is never popped, so it runs to the end of the built text, which covers only
                // the bracketed title appended after it.
                val text = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = ZjmsPlatformTheme.colors.text3Color, fontSize = 10.sp)) {
                        append("我已仔细阅读、充分理解并同意")
                    }
                    withStyle(style = SpanStyle(color = color49A984, fontSize = 10.sp)) {
                        pushStringAnnotation(
                            tag = "Agreement",
                            annotation = "Agreement"
                        )
                        append("《指尖魔兽账号注销协议》")
                    }
                }
                // The offset is the tapped character index. Annotations are looked up at exactly
                // that index, so only taps on the highlighted title call onAgreementClick. Taps on
                // the prefix find nothing and do nothing.
                ClickableText(
                    text = text,
                    style = TextStyle(fontSize = 10.sp),
                    onClick = { offset ->
                        // 处理点击
                        text.getStringAnnotations("Agreement", offset, offset)
                            .firstOrNull()?.let {
                                onAgreementClick()
                            }

                    }
                )
            }
            VerticalSpace(heightDp = 24.dp)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically){
                // The button stays disabled while checkAgreement is false. When enabled, it calls
                // the caller's onApplyClick directly and does not go through the view model.
                HorizontalButton(
                    text = "申请注销",
                    gradientStartColor = commonBtnStart,
                    gradientEndColor = commonBtnEnd,
                    modifier = Modifier.width(100.dp).height(29.dp),
                    textSize = 12.sp,
                    textColor = Color.White,
                    cornerRadius = 14.dp,
                    isDisable = !vm.viewStates.checkAgreement,
                    onClick = onApplyClick
                )
            }
            // This bottom spacing is kept separate from the base panel, so the content's lower
            // margin is set here.
            VerticalSpace(heightDp = 27.dp)


        }

    }
}
