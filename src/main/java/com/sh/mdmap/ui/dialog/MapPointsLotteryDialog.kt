/*
 * Shows a centered popup with a dark rounded panel holding a "规则" title, a close icon, a divider
 * and a web page. MapPointsLotteryDialog adds a color query to the given URL through appendQuery
 * and keeps a remembered web view state for the result. It then lays the header, divider and web
 * view out in a column inside AnyPopDialog. The close icon and the dialog's onDismissRequest both
 * call onDismiss.
 */
package com.sh.mdmap.ui.dialog

import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.webview.CommonWebView
import com.sh.baseui.webview.rememberWebViewState
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState

@Composable
fun MapPointsLotteryDialog(
    url: String,
    onDismiss: () -> Unit
) {
    // The query value uses the same hex digits as the panel background below. For example, "page"
    // becomes "page?color=303030", and "page?a=1" becomes "page?a=1&color=303030".
    val webViewState = rememberWebViewState(appendQuery(url, "color=303030"))

    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            centerOrBottom = DirectionState.CENTER,
            isShowEdit = false,
            adjustResize = true,
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        ),
        onDismissRequest = onDismiss
    ) {
        // The height is capped at 407.dp. Padding comes before background, so the rounded dark
        // fill is inset 17.dp from each side rather than reaching the edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 407.dp)
                .padding(horizontal = 17.dp)
                .background(Color(0xFF303030), RoundedCornerShape(13.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Box stacks its children, so the title stays centered across the full width while
            // the close icon overlaps it at the end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "规则",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    fontSize = 18.sp,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )

                // The click target is the Row wrapped around the 14.dp icon. It is inset 25.dp
                // from the end and has no ripple.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 25.dp)
                        .shSingleNoRippleClickable(onClick = onDismiss),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(R.mipmap.icon_base_panel_close),
                        contentDescription = null,
                        modifier = Modifier
                            .height(14.dp)
                            .width(14.dp)
                    )
                }
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = Color(0xFF454545)
            )

            // weight(1f) gives the web view whatever height remains after the header, the divider
            // and the bottom space, within the 407.dp cap.
            CommonWebView(
                state = webViewState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                textZoom = 110
            )

            VerticalSpace(16.dp)
        }
    }
}

/**
 * Picks '&' when the URL already contains any '?' and '?' otherwise. The param is then appended
 * exactly as passed.
 */
fun appendQuery(url: String, param: String): String {
    val separator = if (url.contains("?")) '&' else '?'
    return "$url$separator$param"
}
