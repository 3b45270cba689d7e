/*
 * Shows a panel dialog titled "规则" whose body is a web view loading the given url after
 * appendQuery adds "color=303030" to it. Dismissal is reported through onDismiss.
 */
package com.sh.mdmap.ui.dialog.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sh.baseui.webview.CommonWebView
import com.sh.baseui.webview.rememberWebViewState
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.mdmap.ui.dialog.appendQuery

@Composable
fun H_MapPointsLotteryDialog(url: String, onDismiss: () -> Unit) {
    // The query is attached before the state is created, so the web view receives the adjusted
    // url, not the raw one.
    val rule = rememberWebViewState(appendQuery(url, "color=303030"))
    H_BasePanelDialog("规则", panelWidth = 292.dp, onDismiss = onDismiss) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(bottom = 20.dp
            )
        ) {
            VerticalSpace(11.dp)
            // textZoom 80 is handed to CommonWebView together with 17 dp horizontal padding inside
            // the 292 dp panel.
            CommonWebView(
                webViewState = rule, modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp),
                textZoom = 80)

        }
    }
}
