/*
 * Shows the account cancellation screen. The cancellation agreement loads in a WebView above a
 * consent row and an apply button. The consent checkbox state comes from
 * AccountCancelViewModel.viewStates.checkAgreement and changes only through dispatched intents.
 * That same flag drives both the checkbox image and whether the apply button is enabled. Opening
 * and closing the screen, and the back and apply clicks, are reported as log events.
 */
package com.sh.mdmine.ui.page

import android.graphics.Color
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.webview.WebView
import com.sh.baseui.webview.rememberWebViewState
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.AccountCancelIntent
import com.sh.mdmine.viewmodel.AccountCancelViewModel

@Composable
fun AccountCancelPage(
    navHostController: NavHostController,
    model: AccountCancelViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open event is sent once when the page enters composition. The matching
    // close event is sent once when the page leaves composition, not on every recomposition.
    DisposableEffect(key1 = Unit){
        model.dispatch(ReportLogIntent("ACCOUNT_CANCEL_OPEN"))
        onDispose{ model.dispatch(ReportLogIntent("ACCOUNT_CANCEL_CLOSE")) }
    }
    // The WebView state is remembered across recompositions, so the agreement page is not reloaded
    // on each redraw.
    val webViewState = rememberWebViewState(url = CommonConfig.ACCOUNT_CANCEL_AGREEMENT_URL)
    CommonPageWithEasyTitle(
        navHostController,
        title = "账号注销",
        backClickReport = "ACCOUNT_CANCEL_BACK_CLICK"
    ){
        Column(modifier = Modifier.fillMaxWidth()) {
            // The weight(1f) wrapper makes the WebView fill whatever height the divider, consent
            // row and button leave, keeping those controls pinned to the bottom.
            Column(modifier = Modifier.weight(1f)) {
                // The platform WebView gets a transparent background so the page theme shows
                // through. JavaScript is turned on, while zoom controls and geolocation are turned
                // off.
                WebView(
                    state = webViewState,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    platformWebViewOnCreated = {
                        it.setBackgroundColor(Color.TRANSPARENT)
                        it.settings.javaScriptEnabled = true
                        it.settings.setSupportZoom(false)
                        it.settings.builtInZoomControls = false
                        it.settings.displayZoomControls = false
                        it.settings.setGeolocationEnabled(false)
                    }
                )
            }
            HorizontalDivider(color = ZjmsPlatformTheme.colors.line)
            VerticalSpace(16.dp)
            Row(
                modifier = Modifier.padding(horizontal = 39.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the 13dp icon only dispatches CheckAgreement. The selected or unselected
                // image is redrawn from the view state.
                ShIcon(
                    icon = painterResource(id = if (model.viewStates.checkAgreement) R.mipmap.ic_selected else R.mipmap.ic_unselect),
                    modifier = Modifier
                        .size(13.dp)
                        .clickable { model.dispatch(AccountCancelIntent.CheckAgreement) }
                )
                HorizontalSpace(width = 6.dp)
                // Only the bracketed agreement title carries the "Agreement" annotation and the
                // highlight colour. The leading sentence has neither.
                val agreementText = buildAnnotatedString {
                    append("我已仔细阅读、充分理解并同意")
                    withStyle(style = SpanStyle(color = color49A984)){
                        pushStringAnnotation("Agreement", "Agreement")
                        append("《指尖魔兽账号注销协议》")
                    }
                }
                val textStyle = TextStyle(color = ZjmsPlatformTheme.colors.text3Color, fontSize = 10.sp)
                // The tap offset is looked up in the annotations. A tap on the leading sentence
                // finds none and does nothing, while a tap inside the title finds "Agreement" and
                // opens the explanation page.
                ClickableText(
                    text = agreementText,
                    style = textStyle,
                    onClick = { offset ->
                        agreementText.getStringAnnotations(offset, offset).let { annotations ->
                            if (annotations.isNotEmpty() && annotations.last().item == "Agreement") {
                                // This opens the generic webPage route with a fixed title and the
                                // explanation URL passed as a query parameter.
                                navHostController.navigate("webPage?title=账号注销协议&url=${CommonConfig.ACCOUNT_CANCEL_AGREEMENT_EXPLAIN_URL}")
                            }
                        }
                    }
                )
            }
            // The button stays disabled while checkAgreement is false, so the apply routes below
            // are reachable only after consent.
            HorizontalButton(
                text = "申请注销",
                modifier = Modifier
                    .padding(horizontal = 33.dp, vertical = 14.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                startColor = commonBtnStart,
                endColor = commonBtnEnd,
                textSize = 20.sp,
                corner = 20.dp,
                disabled = !model.viewStates.checkAgreement,
                clickReport = "ACCOUNT_CANCEL_APPLY_CLICK",
                onClick = {
                    if (!CommonConfig.isChannelPackage) {
                        // Non-channel packages must verify the phone number before applying.
                        navHostController.navigate("/mine/AccountCancelValidatePhone")
                    } else {
                        // Channel packages skip phone verification and go straight to the apply
                        // page.
                        navHostController.navigate("/mine/AccountCancelApply")
                    }
                }
            )
            VerticalSpace(30.dp)
        }
    }
}
