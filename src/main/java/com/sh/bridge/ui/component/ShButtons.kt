package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.button.IconButton
import com.sh.baseui.progress.GradientProgress
import com.sh.bridge.ktx.click
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.mainColor
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.ui.theme.color2A2434
import com.sh.bridge.ui.theme.colorBFBFBF
import com.sh.bridge.ui.theme.color505050
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.color414141

@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    bgColor: Color = mainColor,
    disable: Boolean = false,
    disableCanClick: Boolean = false,
    disableColor: Color = ZjmsPlatformTheme.colors.buttonDisableColor,
    disableTextColor: Color = ZjmsPlatformTheme.colors.textDisableColor,
    fontWeight: FontWeight = FontWeight.Bold,
    textColor: Color = Color.White,
    textSize: TextUnit = 12.sp,
    corner: Dp = 0.dp,
    logClick: String? = null,
    props: Map<String, Any>? = null,
    needLogin: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // Without onClick, the box gets only a rounded background in bgColor. It is not clipped and
    // has no click handler, but the text color still follows disable.
    Box(
        (onClick?.run {
            modifier
                .clip(RoundedCornerShape(corner))
                .background(
                    if (disable) disableColor else bgColor, RoundedCornerShape(corner)
                )
                .run {
                    // A disabled button stays clickable when disableCanClick is true. With disable
                    // = true and disableCanClick = true, the button is drawn in disableColor and
                    // disableTextColor but still runs onClick.
                    val clickBodyDisable = disable && !disableCanClick
                    // needLogin picks shClickCheckLogin over shSingleClickable. Both take the same
                    // log key, props and disable flag.
                    if (needLogin) shClickCheckLogin(
                        logClick,
                        props,
                        disable = clickBodyDisable,
                        onClick = onClick
                    )
                    else shSingleClickable(
                        logClick,
                        props,
                        disable = clickBodyDisable,
                        onClick = onClick
                    )
                }
        } ?: modifier.background(bgColor, RoundedCornerShape(corner)))
            .padding(padding)
    ) {
        Text(
            text = text, modifier = Modifier.align(Alignment.Center),
            color = if (disable) disableTextColor else textColor, fontSize = textSize,
            fontWeight = fontWeight
        )
    }
}

@Composable
fun ImageBgButton(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    textSize: TextUnit = 12.sp,
    fontWeight: FontWeight = FontWeight.Bold,
    id: Int,
    logClick: String? = null,
    props: Map<String, Any>? = null,
    onClick: () -> Unit
) {
    Box(
        modifier
            .paint(painterResource(id))
            .shSingleNoRippleClickable(logClick, props, onClick = onClick)
    ) {
        Text(
            text = text, modifier = Modifier.align(Alignment.Center),
            color = textColor, fontSize = textSize,
            fontWeight = fontWeight
        )
    }

}

@Composable
fun VerticalGradientButton(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    bgStartColor: Color = mainColor,
    bgEndColor: Color = mainColor,
    disableColor: Color = color2A2434,
    disableTextColor: Color = colorBFBFBF,
    textColor: Color = Color.White,
    textSize: TextUnit = 13.sp,
    corner: Dp = 0.dp,
    disable: Boolean = false,
    logClick: String? = null,
    props: Map<String, Any>? = null,
    needLogin: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // clip comes before background so the gradient follows the rounded corners. padding comes
    // after the click modifier, so the padded area is both painted and clickable.
    Box(
        modifier
            .clip(RoundedCornerShape(corner))
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        if (disable) disableColor else bgStartColor,
                        if (disable) disableColor else bgEndColor
                    )
                )
            )
            .run {
                // disable goes to the click modifier positionally, so here a disabled button never
                // takes clicks. Without onClick, "?: this" passes the modifier on unchanged.
                onClick?.run {
                    if (needLogin) shClickCheckLogin(logClick, props, disable, onClick)
                    else shSingleClickable(logClick, props, disable, onClick)
                } ?: this
            }
            .padding(padding)
    ) {
        Text(
            text = text, modifier = Modifier.align(Alignment.Center),
            color = if (disable) disableTextColor else textColor, fontSize = textSize,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * 横向
 */
@Composable
fun HorizontalGradientButton(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    bgStartColor: Color = mainColor,
    bgEndColor: Color = mainColor,
    disableColor: Color = ZjmsPlatformTheme.colors.buttonDisableColor,
    disableTextColor: Color = ZjmsPlatformTheme.colors.textDisableColor,
    textColor: Color = Color.White,
    textSize: TextUnit = 13.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    corner: Dp = 0.dp,
    disable: Boolean = false,
    disableTextSize: TextUnit = textSize,
    logClick: String? = null,
    props: Map<String, Any>? = null,
    needLogin: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    Box(
        modifier
            .clip(RoundedCornerShape(corner))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        if (disable) disableColor else bgStartColor,
                        if (disable) disableColor else bgEndColor
                    )
                )
            )
            .run {
                // Unlike AppButton, there is no disableCanClick here. The click is disabled
                // whenever disable is true.
                onClick?.run {
                    if (needLogin) shClickCheckLogin(logClick, props, disable, onClick)
                    else shSingleClickable(logClick, props, disable, onClick)
                } ?: this
            }
            .padding(padding)
    ) {
        // disableTextSize defaults to textSize, so the disabled text only changes size when it is
        // passed explicitly.
        Text(
            text = text, modifier = Modifier.align(Alignment.Center),
            color = if (disable) disableTextColor else textColor,
            fontSize = if (disable) disableTextSize else textSize,
            fontWeight = fontWeight,
            maxLines = 1
        )
    }
}

/**
 * 横向
 */
@Composable
fun HorizontalButton(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    bgStartColor: Color = mainColor,
    bgEndColor: Color = mainColor,
    disableColor: Color = color505050,
    disableTextColor: Color = color777777,
    textColor: Color = Color.White,
    textSize: TextUnit = 13.sp,
    corner: Dp = 0.dp,
    disable: Boolean = false,
    disableCanClick: Boolean = false,
    logClick: String? = null,
    props: Map<String, Any>? = null,
    onClick: (() -> Unit)? = null
) {
    Box(
        modifier
            .clip(RoundedCornerShape(corner))
            .run {
                // With onClick, the colors are drawn as a horizontal gradient and a click handler
                // is attached. There disable blocks clicks only when disableCanClick is false.
                onClick?.run {
                    background(
                        Brush.horizontalGradient(
                            listOf(
                                if (disable) disableColor else bgStartColor,
                                if (disable) disableColor else bgEndColor
                            )
                        )
                    ).shSingleClickable(
                        logClick,
                        props,
                        disable = disable && !disableCanClick,
                        onClick = onClick
                    )
                } ?: background(
                    Brush.verticalGradient(
                        listOf(
                            if (disable) disableColor else bgStartColor,
                            if (disable) disableColor else bgEndColor
                        ),
                    )
                )
            }
            .padding(padding)
    ) {
        Text(
            text = text, modifier = Modifier.align(Alignment.Center),
            color = if (disable) disableTextColor else textColor, fontSize = textSize,
            maxLines = 1
        )
    }
}

@Composable
fun ProgressButton(
    progress: Float,
    text: String,
    modifier: Modifier = Modifier,
    trackColor: Color = color414141,
    progressColor: Brush = Brush.horizontalGradient(listOf(color5EBF87, color49A984)),
    fontSize: TextUnit = 12.sp,
    fontColor: Color = Color.White,
    radius: Dp = 50.dp,
    logClick: String? = null,
    props: Map<String, Any>? = null,
    onClick: (() -> Unit)? = null
) {
    // The click modifier is added only when onClick is non-null. Otherwise the caller's modifier
    // is used as is.
    Box(
        modifier = onClick?.run { modifier.shSingleClickable(logClick, props, onClick = onClick) }
            ?: modifier
    ) {
        GradientProgress(
            progress = { progress },
            Modifier.fillMaxSize(),
            trackColor = trackColor,
            brush = progressColor,
            radius = radius
        )
        // Box stacks children in order, so the label is drawn over the progress bar.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            fontSize = fontSize,
            color = fontColor,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun StrokeButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 20.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    padding: PaddingValues = PaddingValues(0.dp),
    textColor: Color = color49A972,
    borderColor: Color = color49A972,
    borderWidth: Dp = 2.dp,
    corner: Dp = 0.dp,
    logClick: String? = null,
    needLogin: Boolean = false,
    props: Map<String, Any>? = null,
    onClick: (() -> Unit)? = null
) {
    // The border uses the same RoundedCornerShape as the clip so the stroke follows the corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(corner))
            .border(borderWidth, borderColor, RoundedCornerShape(corner))
            .run {
                // The click modifier is applied before padding, so the padded area also receives
                // taps.
                onClick?.run {
                    if (needLogin) shClickCheckLogin(logClick, props, onClick = onClick)
                    else shSingleClickable(logClick, props, onClick = onClick)
                } ?: this
            }
            .padding(padding),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = textColor, fontSize = fontSize, fontWeight = fontWeight)
    }
}

@Composable
fun HorizontalGradientStrokeButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 20.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    textColor: Color = color49A972,
    startBorderColor: Color = commonBtnStart,
    endBorderColor: Color = color49A972,
    borderWidth: Dp = 2.dp,
    corner: Dp = 0.dp,
    logClick: String? = null,
    props: Map<String, Any>? = null,
    onClick: (() -> Unit)? = null
) {
    // There is no padding parameter here. Any inner spacing must come from the caller's modifier.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(corner))
            .border(
                borderWidth,
                Brush.horizontalGradient(listOf(startBorderColor, endBorderColor)),
                RoundedCornerShape(corner)
            )
            .run {
                onClick?.run {
                    shSingleClickable(logClick, props, onClick = onClick)
                } ?: this
            },
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = textColor, fontSize = fontSize, fontWeight = fontWeight)
    }
}

@Composable
@Preview(showBackground = true, showSystemUi = true)
fun PreviewProgressButton() {
    // 0.5f with the label "55%" shows that the label is independent of progress.
    ProgressButton(progress = 0.5f, text = "55%", modifier = Modifier.size(60.dp, 24.dp))
}

@Composable
fun ShIconButton(
    painter: Painter,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    contentDescription: String? = null,
    pressAlpha: Float = 0.6f,
    logClick: String? = null,
    elapse: Long = 500L,
    props: Map<String, Any>? = null,
    needLogin: Boolean = false,
    onClick: () -> Unit
) {
    // elapse, logClick, props and needLogin are all forwarded to click along with onClick.
    IconButton(
        painter,
        modifier,
        iconModifier,
        tint,
        contentDescription,
        pressAlpha
    ) { click(elapse, logClick, props, needLogin, onClick) }
}

@Composable
fun ShImageButton(
    painter: Painter,
    modifier: Modifier = Modifier,
    pressAlpha: Float = 0.6f,
    logClick: String? = null,
    elapse: Long = 500L,
    props: Map<String, Any>? = null,
    needLogin: Boolean = false,
    onClick: () -> Unit,
    content: (@Composable BoxScope.() -> Unit)? = null
) {
    // The press alpha is remembered state. It survives recomposition, and changing it redraws the
    // painter.
    val alpha = remember { mutableFloatStateOf(1f) }
    // FillBounds stretches the painter to the box size in both directions, ignoring its aspect
    // ratio.
    val shModifier = modifier
        .paint(painter, contentScale = ContentScale.FillBounds, alpha = alpha.floatValue)
    // The pointerInput key is Unit. The handler is remembered on these inputs, so a new instance
    // is built only when one of them changes, not when alpha changes.
    Box(
        modifier = shModifier.pointerInput(
            Unit,
            remember(elapse, pressAlpha, logClick, props, needLogin, onClick) {
                imageButtonPointerHandler(
                    pressAlpha, alpha, elapse, logClick, props, needLogin, onClick
                )
            }
        ),
        contentAlignment = Alignment.Center
    ) {
        // With no content, only the painted image is shown.
        content?.invoke(this)
    }
}

// Dims the image while pressed and fires the click on tap.
private fun imageButtonPointerHandler(
    pressAlpha: Float,
    alpha: MutableFloatState,
    elapse: Long,
    logClick: String?,
    props: Map<String, Any>?,
    needLogin: Boolean,
    onClick: () -> Unit,
): PointerInputEventHandler = PointerInputEventHandler {
    // onPress dims to pressAlpha and waits for release or cancellation. alpha is reset to 1f in
    // both cases. onTap fires only for a completed tap, so a cancelled press restores alpha
    // without calling click.
    detectTapGestures(
        onPress = {
            alpha.floatValue = pressAlpha
            tryAwaitRelease()
            alpha.floatValue = 1f
        },
        onTap = {
            click(
                elapse,
                logClick,
                props,
                needLogin,
                onClick
            )
        }
    )
}
