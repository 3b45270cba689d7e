/*
 * Shows one FAQ entry: a page titled with the entry's type name, then a centred question title,
 * then the answer rendered as HTML in a web view, all read from the view model's viewStates.
 * Opening and leaving the page each dispatch a report-log intent to that view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.baseui.webview.CommonWebView
import com.sh.baseui.webview.rememberWebViewStateWithHTMLData
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.FAQDetailViewModel

@Composable
fun FAQDetailPage(navHostController: NavHostController, vm: FAQDetailViewModel = hiltViewModel()) {
    // Keyed on Unit, so the open event is sent once when the page enters composition and the close
    // event once when it leaves, keeping the two log entries paired.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("FAQ_DETAIL_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("FAQ_DETAIL_CLOSE"))
        }
    }
    val webViewState = rememberWebViewStateWithHTMLData(appendHtml(vm.viewStates.content))
    CommonPageWithEasyTitle(
        navController = navHostController,
        title = vm.viewStates.typeName,
        backClickTag = "F_A_Q_DETAIL_BACK_CLICK",
        content = {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                VerticalSpace(28.dp)

                Text(
                    text = vm.viewStates.title, color = ZjmsPlatformTheme.colors.textPrimary,
                    modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.CenterHorizontally),
                    fontSize = 16.sp
                )

                VerticalSpace(25.dp)

                CommonWebView(state = webViewState)
            }
        })
}

/**
 * Inserts the content unchanged inside a styled body, and its 16px side margin mirrors the title's
 * 16.dp padding; for example, "<p>Yes</p>" becomes that body wrapping <p>Yes</p>.
 */
@Composable
private fun appendHtml(original: String): String =
    "<html><body style=\"color:#AEAEAE;font-size:12px;margin:0 16px;padding:0;line-height:20px;\">$original</body></html>"
