/*
 * Shows a fixed-size consent dialog whose body text embeds two tappable links and ends with a pair
 * of buttons. The body is an annotated string in which only the two link spans carry a string
 * annotation. A tap on the text is mapped to a character offset, the annotation covering that
 * offset is looked up, and a matching tag triggers onJump followed by navigation to a webPage
 * route. The two buttons hand control back through onCancel and onConfirm.
 */
package com.sh.bridge.ui.dialog.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color65EFFF
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart

/**
 * Caller supplies the NavHostController used for the link routes, plus three callbacks: onJump
 * fires before a link navigates, onConfirm backs the accept button, and onCancel backs both the
 * reject button and dismissal.
 */
@Composable
fun H_AgreementDialog(
    navHostController: NavHostController,
    onJump: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {

    // Both dismiss flags are false, so back press and outside taps do not close it. onCancel is
    // passed as onDismiss as well, giving reject and dismissal a single outcome.
    H_BaseDialog(
        modifier = Modifier.size(width = 327.dp, height = 208.dp),
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        onDismiss = onCancel) {
        // Inside the fixed 208dp height, the spacers (25 + 30 + 22), the text's 25dp top padding
        // and the 29dp buttons take 131dp. That leaves 77dp for the title and the body text.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            VerticalSpace(25.dp)
            Text(text = "用户协议及隐私保护", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Annotation ranges depend on the order of the appends, so adding text before a link
            // shifts the ranges that the tap lookup matches.
            val content = buildAnnotatedString {
                append(
                    "我们非常重视您的个人信息及隐私保护， " +
                            "在开始使用本软件时，为了能更好的为您 " +
                            "提供服务，需要您授权我们收集您的设备 " +
                            "信息、操作日志等个人信息。您可阅读"
                )
                // Each annotation is popped right after its link, so only the link text carries it
                pushStringAnnotation(
                    tag = "Agreement",
                    annotation = "Agreement"
                )
                // The span only changes color. Its 10sp size is the same as the base TextStyle, so
                // links stand out by color alone.
                withStyle(
                    style = SpanStyle(
                        color = color65EFFF, fontSize = 10.sp
                    )
                ) {
                    append("《用户协议》")
                }
                // withStyle pops its own span style when its block ends, so this pop closes the
                // "Agreement" annotation pushed above it.
                pop()
                append("和")
                pushStringAnnotation(
                    tag = "Privacy",
                    annotation = "Privacy"
                )

                withStyle(
                    style = SpanStyle(
                        color = color65EFFF, fontSize = 10.sp
                    )
                ) {
                    append("《隐私政策》")
                }
                pop()
                append("了解详细信 息。如您同意，请点击下方“同意”按钮 开始使用我们的产品及服务。")
            }

            // ClickableText reports the tapped character offset. getStringAnnotations(offset,
            // offset) returns only annotations whose range covers that single position.
            ClickableText(
                text = content,
                onClick = { offset ->
                    // handling on click events
                    content.getStringAnnotations(offset, offset).let { range ->
                        if (range.isNotEmpty()) {
                            // the innermost annotation at the offset wins
                            val data = range.last()

                            // Only the two links carry an annotation, so a tap on 和 or on the
                            // closing sentence opens nothing.
                            if (data.item == "Agreement") {
                                // onJump is called before navigate, so the caller's reaction
                                // happens before the route change is requested.
                                onJump()
                                val url = CommonConfig.USER_AGREEMENT
                                val title = "用户协议"
                                // The route carries title and url as query parameters,
                                // interpolated into the string exactly as they are.
                                navHostController.navigate("webPage?title=${title}&url=${url}")
                                // The labeled return leaves the onClick lambda, so a handled link
                                // tap goes no further in this handler.
                                return@ClickableText
                            }
                            if (data.item == "Privacy") {
                                onJump()
                                // The privacy link uses the PRIVACY_POLICY_LAND address and a
                                // longer page title than the agreement link.
                                val url = CommonConfig.PRIVACY_POLICY_LAND
                                val title = "隐私政策及儿童个人隐私保护政策"
                                navHostController.navigate("webPage?title=${title}&url=${url}")
                                return@ClickableText
                            }

                            when (data.item) {
                                "Agreement" -> {
                                    onJump()
                                    val url = CommonConfig.USER_AGREEMENT
                                    val title = "用户协议"
                                    navHostController.navigate("webPage?title=${title}&url=${url}")
                                }
                                "Privacy" -> {
                                    onJump()
                                    val url = CommonConfig.PRIVACY_POLICY_LAND
                                    val title = "隐私政策及儿童个人隐私保护政策"
                                    navHostController.navigate("webPage?title=${title}&url=${url}")
                                }
                            }
                        }
                    }
                },

                modifier = Modifier
                    .padding(
                        start = 27.dp,
                        top = 25.dp,
                        end = 27.dp
                    )
                    .fillMaxWidth(),

                style = TextStyle(
                    color = Color.White,
                    fontSize = 10.sp
                ),
            )

            // Separates the body text from the button row.
            VerticalSpace(30.dp)

            // The row is 100 + 27 + 100 = 227dp wide and is centered by the column's horizontal
            // alignment.
            Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The outlined reject button calls onCancel, the same callback used for dismissal.
                StrokeButton(
                    modifier = Modifier.size(width = 100.dp, height = 29.dp),
                    text = "拒绝",
                    textSize = 12.sp,
                    borderColor = color49A972,
                    contentColor = color49A972,
                    strokeWidth = 1.dp,
                    shape = 7.dp,
                    onClick = onCancel
                )
                // Sets the 27dp gap between the two 100dp buttons.
                HorizontalSpace(27.dp)
                // The accept button calls onConfirm, and its startColor and endColor come from the
                // shared commonBtnStart and commonBtnEnd theme values.
                HorizontalButton(
                    text = "同意",
                    modifier = Modifier.size(width = 100.dp, height = 29.dp),
                    shape = 7.dp,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    textSize = 12.sp,
                    onClick = onConfirm
                )

            }
            // Bottom spacing below the buttons, counted in the 131dp fixed layout total above.
            VerticalSpace(22.dp)
        }
    }
}
