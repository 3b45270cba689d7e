/*
 * Shows a centred consent dialog that asks the user to accept the user agreement and the privacy
 * policy. AgreementDialog builds one callback per link, each calling onJump and then pushing the
 * webPage route with a title and a URL from CommonConfig. It hands those callbacks, with onConfirm
 * and onCancel, to AgreementDialogContent, which draws the dialog. In the content, taps on the two
 * tagged spans of an annotated paragraph are mapped back to the link callbacks. The confirm button
 * calls onConfirm, and both the decline text and the dialog's dismissal call onCancel.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart

@Composable
fun AgreementDialog(
    navHostController: NavHostController,
    onJump: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // onJump runs before navigate, so whatever the caller does in it happens before the webPage
    // destination is entered; the title and url go into the route as query arguments.
    val onAgreementClick = {
        onJump.invoke()
        navHostController.navigate(
            "webPage?title=用户协议&url=${CommonConfig.USER_AGREEMENT}"
        )
    }
    val onPrivacyClick = {
        onJump.invoke()
        navHostController.navigate(
            "webPage?title=隐私政策及儿童个人隐私保护政策&url=${CommonConfig.PRIVACY_POLICY}"
        )
    }
    // Both link callbacks are passed as non-null here, so the content's click handler always takes
    // its first two branches for this caller.
    AgreementDialogContent(
        onAgreementClick, onPrivacyClick, onConfirm, onCancel,
    )

}

@Composable
fun AgreementDialogContent(
    onAgreementClick: (() -> Unit)? = null,
    onPrivacyClick: (() -> Unit)? = null,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // No-op navigator: without click callbacks, links do not navigate anywhere
    val navHostController = object {
        fun navigate(route: String) {}
    }
    // Each link is a styled span wrapped in a string annotation, so the click handler can tell
    // from a character offset which link was tapped.
    val agreementText = buildAnnotatedString {
        append("我们非常重视您的个人信息及隐私保护， 在开始使用本软件时，为了能更好的为您 提供服务，需要您授权我们收集您的设备 信息、操作日志等个人信息。您可阅读")
        // The tag and the annotation value are both "Agreement". The click handler compares the
        // annotation value (item), not the tag, so this value must match the strings checked
        // below.
        pushStringAnnotation(tag = "Agreement", annotation = "Agreement")
        withStyle(style = SpanStyle(color = color49A984, fontSize = 14.sp)) {
            append("《用户协议》")
        }
        // pop closes the annotation, so the following connecting text carries no tag; without it,
        // taps on the rest of the paragraph would also resolve to the agreement link.
        pop()
        append("和")
        pushStringAnnotation(tag = "Privacy", annotation = "Privacy")
        withStyle(style = SpanStyle(color = color49A984, fontSize = 14.sp)) {
            append("《隐私政策》")
        }
        pop()
        append("了解详细信 息。如您同意，请点击下方“同意”按钮 开始使用我们的产品及服务。")
    }
    // Dismissal is routed to onCancel, the same action as the decline text. The properties pass
    // isTouchOutsize and isShowClose as false and request DirectionState.CENTER.
    AnyPopDialog(
        onDismiss = {
            onCancel()
        },
        dialogProperties = AnyPopDialogProperties(
            isTouchOutsize = false,
            isShowClose = false,
            directionState = DirectionState.CENTER
        )
    ) {
        // Modifier order matters: padding comes first and insets the card 44dp on each side before
        // fillMaxWidth takes the remaining width. The 13dp clip is applied before the background,
        // so the 7dp-rounded background is cut to 13dp corners.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 44.dp
                )
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(13.dp))
                .background(
                    ZjmsPlatformTheme.colors.cardBackground,
                    RoundedCornerShape(7.dp)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "用户协议及隐私保护",
                    color = Color.White,
                    fontSize = 18.sp,
                )
            }
            HorizontalDivider(
                color = ZjmsPlatformTheme.colors.line2,
            )
            Text(
                text = "欢迎您使用我们APP!",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 18.dp,
                        top = 21.dp,
                    ),
                color = Color.White,
                fontSize = 14.sp
            )
            ClickableText(
                text = agreementText,
                modifier = Modifier
                    .padding(
                        start = 18.dp,
                        top = 14.dp,
                        end = 18.dp
                    ),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp
                ),
                onClick = {
                    agreementText.getStringAnnotations(it, it).lastOrNull()?.run {
                        // getStringAnnotations(it, it) returns the annotations whose range covers
                        // the tapped character offset. A tap on plain text gives an empty list, so
                        // lastOrNull yields null and nothing runs; a tap inside the second link
                        // yields item "Privacy".
                        when {
                            this.item == "Agreement" && onAgreementClick != null -> {
                                onAgreementClick()
                            }

                            this.item == "Privacy" && onPrivacyClick != null -> {
                                onPrivacyClick()
                            }

                            else -> {
                                // Reached only when the matching callback is null, so the safe
                                // invoke is skipped and the call goes to the local navigate object
                                // declared above.
                                when (this.item) {
                                    "Agreement" -> {
                                        onAgreementClick?.invoke()
                                        navHostController.navigate(
                                            "webPage?title=用户协议&url=${CommonConfig.USER_AGREEMENT}"
                                        )
                                    }


                                    "Privacy" -> {
                                        onPrivacyClick?.invoke()
                                        navHostController.navigate(
                                            "webPage?title=隐私政策及儿童个人隐私保护政策&url=${CommonConfig.PRIVACY_POLICY}"
                                        )

                                    }
                                }
                            }
                        }

                    }
                }
            )
            // The trailing lambda is the button's click action. The padding of 23dp per side is
            // inside the card's own 44dp inset.
            HorizontalButton(
                "同意",
                modifier = Modifier
                    .padding(
                        start = 23.dp,
                        top = 37.dp,
                        end = 23.dp
                    )
                    .fillMaxWidth()
                    .height(37.dp),
                startColor = commonBtnStart,
                endColor = commonBtnEnd,
                textColor = Color.White,
                textSize = 20.sp,
                radius = 18.dp,
            ) {
                onConfirm()
            }
            VerticalSpace(17.dp)
            // shSingleClickable makes the decline text the second path to onCancel, alongside
            // dialog dismissal.
            Text(
                text = "不同意并退出",
                modifier = Modifier.shSingleClickable {
                    onCancel()
                },
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 14.sp
            )
            // Bottom spacing below the decline text; with IntrinsicSize.Max height, the card's
            // height follows from these fixed sizes and the text content.
            VerticalSpace(21.dp)
        }
    }
}
