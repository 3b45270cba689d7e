/*
 * Builds a bottom-anchored report sheet that shows the reported message and lets the user pick one
 * reason before submitting it. ReportDialog keeps two pieces of local state: a flag that asks the
 * surrounding popup to close, and the currently selected reason. Tapping a reason tile stores that
 * reason, which recolors the tiles and enables the submit button. Submitting passes the stored
 * reason to the report callback. Dismissal goes through the popup's own dismiss request to the
 * caller's dismiss callback.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.emoji.ui.EmojiText
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.consts.ReportReason
import com.sh.bridge.ui.component.TitleAndClose
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color3ABEEF
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.ui.theme.commonBtnEnd

/**
 * Each alias parameter defaults to its earlier counterpart, so a caller may pass either name. If
 * both are passed, the alias wins, because the body reads only the aliases. For example, passing
 * only onReport leaves reportClick equal to onReport.
 */
@Composable
fun ReportDialog(
    userName: String = "",
    content: String,
    onReport: (ReportReason) -> Unit = {},
    onDismiss : () -> Unit = {},
    // Names other callers use for the parameters above.
    nickname: String = userName,
    reportClick: (ReportReason) -> Unit = onReport,
    onDismissRequest: () -> Unit = onDismiss
) {
    // Shadows the parameter so every later use in the body reads the alias-resolved value.
    val userName = nickname
    val onReport = reportClick
    val onDismiss = onDismissRequest
    // Set to true by the close button to make the dialog close itself
    var isActiveClose by remember { mutableStateOf(false) }
    // Null means no reason has been chosen yet. The value survives recomposition through remember,
    // but it resets when the dialog leaves composition.
    var reason by remember { mutableStateOf<ReportReason?>(null) }
    // The close flag is handed to the popup instead of calling onDismiss directly, so the popup
    // runs its own close path and reports back through onDismissRequest.
    AnyPopDialog(
        isActiveClose = isActiveClose,
        properties = AnyPopDialogProperties(
            directionState = DirectionState.BOTTOM,
        ),
        onDismissRequest = onDismiss,
    ) {
        // The sheet takes three quarters of the available height. Only the inner column scrolls,
        // so the title and submit button stay fixed around it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.75f)
                .clip(RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp))
                .background(color = color303030),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The close action only raises the flag. onDismiss is reached later through the
            // popup's dismiss request.
            TitleAndClose("举报") {
                isActiveClose = true
            }
            // weight(1f) gives this column all the height left after the title, spacers and
            // button. Long content therefore scrolls inside it instead of pushing the button off
            // the sheet.
            Column(
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpace(26.dp)
                Text(
                    text = "举报内容",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
                VerticalSpace(16.dp)
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color.White.copy(0.05f))
                        .padding(11.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // With userName "abc" and content "hi", the text reads "abc : hi" and only
                    // "abc" is colored. With an empty userName, only the content appears, with no
                    // separator.
                    val messageTxt = buildAnnotatedString {
                        if (userName.isNotEmpty()) {
                            withStyle(style = SpanStyle(color = color3ABEEF)) {
                                append(userName)
                            }
                            append(" : ")
                        }
                        append(content)
                    }
                    EmojiText(
                        messageTxt,
                        fontSize = 12.sp, color = Color.White
                    )
                }
                VerticalSpace(19.dp)
                Text(
                    text = "举报理由",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
                VerticalSpace(17.dp)
                // Tiles flow into two columns in the enum's declaration order.
                VerticalGrid(
                    horizontalSpace = 8.dp,
                    verticalSpace = 7.dp,
                    columns = 2,
                ) {
                    // entries lists every ReportReason constant, so adding a constant adds a tile
                    // here with no other change.
                    ReportReason.entries.forEach { item ->
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(30.dp)
                                .clip(RoundedCornerShape(7.dp))
                                .background(
                                    if (reason == item) color49A972 else Color.White.copy(
                                        0.05f
                                    )
                                )
                                .clickable {
                                    // Tapping the selected tile again keeps it selected. Apart
                                    // from the dialog leaving composition, nothing sets the
                                    // selection back to null.
                                    reason = item
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // The text color uses the same selection test as the tile background,
                            // so both change on the same tap.
                            Text(
                                text = item.text,
                                fontSize = 14.sp,
                                color = if (reason == item) Color.White else colorAEAEAE
                            )
                        }
                    }
                }
            }
            // The button is disabled while no reason is chosen, and its click handler also checks
            // for null, so onReport never receives null. Submitting does not close the dialog by
            // itself.
            VerticalSpace(18.dp)
            // 底部按钮
            HorizontalGradientButton(
                text = "提交反馈",
                modifier = Modifier
                    .padding(horizontal = 33.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                startColor = commonBtnStart,
                endColor = commonBtnEnd,
                textColor = Color.White,
                fontSize = 20.sp,
                radius = 20.dp,
                disabled = reason == null,
                onClick = {
                    reason?.let{
                        // Receives the current selection, and it is called again on each further
                        // tap while the button is enabled.
                        onReport(it)
                    }
                },
            )
            // Adds the same 18dp gap below the button as above it.
            VerticalSpace(18.dp)
        }
    }
}
