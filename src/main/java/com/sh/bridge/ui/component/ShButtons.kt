/*
 * Defines composable buttons that paint a solid, gradient, image or stroked background, centre a
 * text label and hand taps to the click helpers from com.sh.bridge.ktx, along with a log name and
 * a props map. Most functions take long chains of alias parameters, each defaulting to the one
 * before it. The body shadows the original names with the last link of each chain, so a caller may
 * use any alias, and when several are passed the one declared last wins. Disabled styling swaps
 * colours locally, while the disable flag handed to the helper decides separately what happens on
 * tap. ShImageButton keeps a remembered alpha that its pointer handler lowers while the button is
 * pressed.
 */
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
import androidx.compose.ui.graphics.painter.ColorPainter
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

/**
 * Solid-colour text button. The onClick-null branch draws only a bgColor background, with no clip,
 * so the disabled fill colour and the click helper appear only when onClick is given; the text
 * colour follows disable in both branches.
 */
@Composable
fun AppButton(
    text: String = "",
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
    props: Map<String, Any?>? = null,
    needLogin: Boolean = false,
    label: String = text,
    labelColor: Color = textColor,
    fontColor: Color = labelColor,
    fontSize: TextUnit = textSize,
    textFontSize: TextUnit = fontSize,
    labelSize: TextUnit = textFontSize,
    backgroundColor: Color = bgColor,
    containerColor: Color = backgroundColor,
    color: Color = containerColor,
    backColor: Color = color,
    radius: Dp = corner,
    cornerRadius: Dp = radius,
    radio: Dp = cornerRadius,
    borderRadius: Dp = radio,
    shape: Dp = borderRadius,
    textFontWeight: FontWeight = fontWeight,
    contentPadding: PaddingValues = padding,
    disabledStyle: Boolean = disable,
    enabled: Boolean = !disabledStyle,
    eventCode: String? = logClick,
    reportName: String? = eventCode,
    logTag: String? = reportName,
    messageTag: String? = logTag,
    btnEventName: String? = messageTag,
    onClick: (() -> Unit)? = null
) {
    // Each parameter is shadowed by the last alias in its chain so the rest of the body reads one
    // name. For example, bgColor flows through backgroundColor, containerColor, color and
    // backColor, so a caller passing color = Red with bgColor = Blue gets Red.
    val text = label
    val textColor = fontColor
    val textSize = labelSize
    val bgColor = backColor
    val corner = shape
    val fontWeight = textFontWeight
    val padding = contentPadding
    // The disabled state goes through two negations: disable = true gives disabledStyle = true,
    // then enabled = false, and here disable = true again. A caller may instead pass enabled =
    // false alone, and an explicit enabled overrides disable.
    val disable = !enabled
    val logClick = btnEventName
    Box(
        (onClick?.run {
            // Clip and background use the same RoundedCornerShape, so anything drawn by the
            // modifiers that follow stays inside the rounded corners.
            modifier
                .clip(RoundedCornerShape(corner))
                .background(
                    if (disable) disableColor else bgColor, RoundedCornerShape(corner)
                )
                .run {
                    // This separates look from behaviour. With disable = true and disableCanClick
                    // = true the button still shows disableColor and disableTextColor, but the
                    // helper receives disable = false; with disableCanClick = false the two agree.
                    val clickBodyDisable = disable && !disableCanClick
                    // needLogin only decides which of the two helpers is applied; both receive the
                    // same log name, props, flag and callback.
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
        // The label is centred inside the Box after padding, so contentPadding grows the button
        // around it. No maxLines is set, so long labels wrap.
        Text(
            text = text, modifier = Modifier.align(Alignment.Center),
            color = if (disable) disableTextColor else textColor, fontSize = textSize,
            fontWeight = fontWeight
        )
    }
}

/**
 * Button whose background is a drawable resource drawn with paint(), with no disabled state and no
 * login option. The id must name a real drawable, because the 0 default of id, backgroundRes and
 * resourceId goes straight to painterResource.
 */
@Composable
fun ImageBgButton(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    textSize: TextUnit = 12.sp,
    fontWeight: FontWeight = FontWeight.Bold,
    id: Int = 0,
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    fontSize: TextUnit = textSize,
    backgroundRes: Int = id,
    resourceId: Int = backgroundRes,
    onClick: () -> Unit
) {
    // resourceId is the last link of the id chain, so it wins over backgroundRes and id when
    // several are passed.
    val textSize = fontSize
    val id = resourceId
    // paint comes before the click modifier, so the drawable is drawn under the whole Box and the
    // no-ripple helper covers the same bounds.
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

/**
 * Vertical two-colour gradient button. It has no disableCanClick, so the flag handed to the click
 * helper is always the one that drives the colours, and the label is always bold.
 */
@Composable
fun VerticalGradientButton(
    text: String = "",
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
    props: Map<String, Any?>? = null,
    needLogin: Boolean = false,
    fontColor: Color = textColor,
    textFontSize: TextUnit = textSize,
    fontSize: TextUnit = textFontSize,
    cornerSize: Dp = corner,
    radius: Dp = cornerSize,
    startColor: Color = bgStartColor,
    gradientStartColor: Color = startColor,
    endColor: Color = bgEndColor,
    gradientEndColor: Color = endColor,
    disableBgColor: Color = disableColor,
    disableFontColor: Color = disableTextColor,
    isDisableButton: Boolean = disable,
    reportEventType: String? = logClick,
    tag: String? = reportEventType,
    reportExtra: Map<String, Any?>? = props,
    onClick: (() -> Unit)? = null
) {
    // Each alias chain collapses to its last link: tag wins over reportEventType and logClick, and
    // reportExtra wins over props.
    val textColor = fontColor
    val textSize = fontSize
    val corner = radius
    val bgStartColor = gradientStartColor
    val bgEndColor = gradientEndColor
    val disableColor = disableBgColor
    val disableTextColor = disableFontColor
    val disable = isDisableButton
    val logClick = tag
    val props = reportExtra
    // When disabled, both gradient stops are disableColor, so the fill is flat. With the default
    // mainColor at both stops the fill is also flat until the caller passes distinct start and end
    // colours.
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
                // Inside onClick?.run the receiver is the callback, so the helper extension binds
                // to the outer Modifier. When onClick is null the elvis returns that Modifier
                // unchanged and no click modifier is added.
                onClick?.run {
                    if (needLogin) shClickCheckLogin(logClick, props, disable, onClick)
                    else shSingleClickable(logClick, props, disable, onClick)
                } ?: this
            }
            .padding(padding)
    ) {
        // maxLines = 1 keeps the button one line tall; overflow uses the Text default rather than
        // wrapping.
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
    text: String = "",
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
    props: Map<String, Any?>? = null,
    needLogin: Boolean = false,
    title: String = text,
    label: String = title,
    labelColor: Color = textColor,
    titleColor: Color = labelColor,
    contentColor: Color = titleColor,
    color: Color = contentColor,
    fontSize: TextUnit = textSize,
    textFontSize: TextUnit = fontSize,
    labelSize: TextUnit = textFontSize,
    textStyle: TextUnit = labelSize,
    startColor: Color = bgStartColor,
    containerColor: Color = startColor,
    gradientStartColor: Color = containerColor,
    horizontalColorFirst: Color = gradientStartColor,
    firstColor: Color = horizontalColorFirst,
    containerStart: Color = firstColor,
    leftColor: Color = containerStart,
    buttonGradientBegin: Color = leftColor,
    endColor: Color = bgEndColor,
    containerEndColor: Color = endColor,
    gradientEndColor: Color = containerEndColor,
    horizontalColorSecond: Color = gradientEndColor,
    lastColor: Color = horizontalColorSecond,
    containerEnd: Color = lastColor,
    rightColor: Color = containerEnd,
    buttonGradientEnd: Color = rightColor,
    radius: Dp = corner,
    cornerRadius: Dp = radius,
    cornerSize: Dp = cornerRadius,
    shapeRadius: Dp = cornerSize,
    borderRadius: Dp = shapeRadius,
    borderShape: Dp = borderRadius,
    radiusPercent: Dp = borderShape,
    disabled: Boolean = disable,
    showDisable: Boolean = disabled,
    enabled: Boolean = !showDisable,
    disabledColor: Color = disableColor,
    colorDisable: Color = disabledColor,
    disabledStartColor: Color = colorDisable,
    disabledButtonGradientBegin: Color = disabledStartColor,
    colorDisableText: Color = disableTextColor,
    disableFontSize: TextUnit = disableTextSize,
    disabledFontSize: TextUnit = disableFontSize,
    textFontWeight: FontWeight = fontWeight,
    contentPadding: PaddingValues = padding,
    paddingValues: PaddingValues = contentPadding,
    i: String? = logClick,
    eventKey: String? = i,
    tag: String? = eventKey,
    logViewId: String? = tag,
    logKey: String? = logViewId,
    eventName: String? = logKey,
    eventId: String? = eventName,
    eventParams: Map<String, Any?>? = props,
    extra: Map<String, Any?>? = eventParams,
    logViewBusiness: Map<String, Any?>? = extra,
    args: Map<String, Any?>? = logViewBusiness,
    logData: Map<String, Any?>? = args,
    onClickEnableLogin: Boolean = needLogin,
    checkLogin: Boolean = onClickEnableLogin,
    onButtonClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = onButtonClick
) {
    // Each local takes the final alias: label over title and text, color over contentColor,
    // titleColor, labelColor and textColor, and radiusPercent over the six corner names. Likewise
    // eventId wins over the seven log names, logData over the five props names, and onClick
    // defaults to onButtonClick.
    val text = label
    val textColor = color
    val textSize = textStyle
    val bgStartColor = buttonGradientBegin
    val bgEndColor = buttonGradientEnd
    val corner = radiusPercent
    // As in AppButton the flag is negated twice: disable or disabled = true makes showDisable
    // true, enabled false and disable true. Only disabledButtonGradientBegin feeds the disabled
    // fill, so both stops share it.
    val disable = !enabled
    val disableColor = disabledButtonGradientBegin
    val disableTextColor = colorDisableText
    // disableTextSize defaults to the textSize parameter, not the end of the fontSize chain. So a
    // caller passing fontSize = 16.sp alone gets 16.sp when enabled but 13.sp when disabled.
    val disableTextSize = disabledFontSize
    val fontWeight = textFontWeight
    val padding = paddingValues
    val logClick = eventId
    val props = logData
    // checkLogin ends the needLogin chain and selects shClickCheckLogin over shSingleClickable
    // below.
    val needLogin = checkLogin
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
                // Same pattern as the vertical button: the flag that colours the button is the one
                // handed to the helper, and a null onClick leaves the Modifier untouched.
                onClick?.run {
                    if (needLogin) shClickCheckLogin(logClick, props, disable, onClick)
                    else shSingleClickable(logClick, props, disable, onClick)
                } ?: this
            }
            .padding(padding)
    ) {
        // Both colour and font size switch on disable, and the label is held to one line.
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
    text: String = "",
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
    props: Map<String, Any?>? = null,
    str: String = text,
    title: String = str,
    content: String = title,
    stringText: String = content,
    contentText: String = stringText,
    buttonModifier: Modifier = modifier,
    contentColor: Color = textColor,
    contentTextColor: Color = contentColor,
    // A colour or a text size, depending on the caller.
    textStyle: Any? = null,
    fontSize: TextUnit = textSize,
    sp: TextUnit = fontSize,
    contentTextFontSize: TextUnit = sp,
    startColor: Color = bgStartColor,
    colorStart: Color = startColor,
    gradientStartColor: Color = colorStart,
    gradientColorStart: Color = gradientStartColor,
    btnStartColor: Color = gradientColorStart,
    colorLeft: Color = btnStartColor,
    clr: Color = colorLeft,
    backgroundStartColor: Color = clr,
    btnColorStart: Color = backgroundStartColor,
    gradientStart: Color = btnColorStart,
    edgeColor: Color = gradientStart,
    leftColor: Color = edgeColor,
    colorAB9462: Color = leftColor,
    backgroundColor: Color = colorAB9462,
    endColor: Color = bgEndColor,
    colorEnd: Color = endColor,
    gradientEndColor: Color = colorEnd,
    gradientColorEnd: Color = gradientEndColor,
    btnEndColor: Color = gradientColorEnd,
    colorRight: Color = btnEndColor,
    clr2: Color = colorRight,
    backgroundEndColor: Color = clr2,
    btnColorEnd: Color = backgroundEndColor,
    gradientEnd: Color = btnColorEnd,
    cornerColor: Color = gradientEnd,
    rightColor: Color = cornerColor,
    colorE1BD76: Color = rightColor,
    secondBackgroundColor: Color = colorE1BD76,
    disabledColor: Color = disableColor,
    radius: Dp = corner,
    cornerRadius: Dp = radius,
    cornerSize: Dp = cornerRadius,
    shapeRadius: Dp = cornerSize,
    shape: Dp = shapeRadius,
    btnShape: Dp = shape,
    shRadius: Dp = btnShape,
    cornerDp: Dp = shRadius,
    circle: Dp = cornerDp,
    radious: Dp = circle,
    edgeRaduis: Dp = radious,
    disabled: Boolean = disable,
    isDisable: Boolean = disabled,
    clickableWhenDisable: Boolean = disableCanClick,
    tag: String? = logClick,
    trackName: String? = tag,
    eventKey: String? = trackName,
    id: String? = eventKey,
    key: String? = id,
    modifierLogType: String? = key,
    logId: String? = modifierLogType,
    defaultStatisticsTag: String? = logId,
    clickReport: String? = defaultStatisticsTag,
    singleClickReportId: String? = clickReport,
    actionName: String? = singleClickReportId,
    logCode: String? = actionName,
    clickEvent: String? = logCode,
    action: String? = clickEvent,
    requestId: String? = action,
    eventId: String? = requestId,
    map: Map<String, Any?>? = props,
    modifierLogParam: Map<String, Any?>? = map,
    logData: Map<String, Any?>? = modifierLogParam,
    actionParams: Map<String, Any?>? = logData,
    params: Map<String, Any?>? = actionParams,
    pageParams: Map<String, Any?>? = params,
    keys: Map<String, Any?>? = pageParams,
    click: (() -> Unit)? = null,
    singleClick: (() -> Unit)? = click,
    onClickListener: (() -> Unit)? = singleClick,
    onClick: (() -> Unit)? = onClickListener
) {
    // The chains resolve to contentText, buttonModifier, backgroundColor (end of the start-colour
    // chain), secondBackgroundColor (end of the end-colour chain), edgeRaduis, isDisable,
    // clickableWhenDisable, eventId and keys. disableTextColor and padding have no aliases.
    val text = contentText
    val modifier = buttonModifier
    // textStyle is untyped and is tested twice. textStyle = Color.Red sets the colour and leaves
    // the size at contentTextFontSize, while textStyle = 16.sp sets the size and keeps
    // contentTextColor. Null or any other type changes neither.
    val textColor = textStyle as? Color ?: contentTextColor
    val textSize = textStyle as? TextUnit ?: contentTextFontSize
    val bgStartColor = backgroundColor
    val bgEndColor = secondBackgroundColor
    val disableColor = disabledColor
    val corner = edgeRaduis
    val disable = isDisable
    val disableCanClick = clickableWhenDisable
    val logClick = eventId
    val props = keys
    // There is no needLogin here, so shSingleClickable is the only helper applied when onClick is
    // set.
    Box(
        modifier
            .clip(RoundedCornerShape(corner))
            .run {
                // Both branches build the same horizontal gradient, with disableColor at both
                // stops when disabled. The onClick branch adds the helper after the background
                // with disable && !disableCanClick, so the helper gets false when disableCanClick
                // is true even though the colours show disabled.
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
                    Brush.horizontalGradient(
                        listOf(
                            if (disable) disableColor else bgStartColor,
                            if (disable) disableColor else bgEndColor
                        ),
                    )
                )
            }
            .padding(padding)
    ) {
        // No fontWeight is passed, so the weight comes from the ambient text style, and the label
        // is held to one line.
        Text(
            text = text, modifier = Modifier.align(Alignment.Center),
            color = if (disable) disableTextColor else textColor, fontSize = textSize,
            maxLines = 1
        )
    }
}

/**
 * Progress bar with a bold label centred on top. The label text does not depend on progress, so
 * callers keep the two in step themselves.
 */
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
    props: Map<String, Any?>? = null,
    progressBackgroundColor: Brush = progressColor,
    cornerRadius: Dp = radius,
    onClick: (() -> Unit)? = null
) {
    // progressBackgroundColor and cornerRadius are declared later, so they override progressColor
    // and radius.
    val progressColor = progressBackgroundColor
    val radius = cornerRadius
    // No clip, background or padding is applied here; shape and colours come only from
    // GradientProgress. Without onClick, the modifier is used as given.
    Box(
        modifier = onClick?.run { modifier.shSingleClickable(logClick, props, onClick = onClick) }
            ?: modifier
    ) {
        // progress is wrapped in a lambda, so GradientProgress receives a function rather than the
        // Float. fillMaxSize makes the bar take the size that modifier gives the Box.
        GradientProgress(
            progress = { progress },
            Modifier.fillMaxSize(),
            trackColor = trackColor,
            brush = progressColor,
            radius = radius
        )
        // Declared after the progress bar so the label draws on top of it. Alignment.Center is set
        // on the child because the Box has no contentAlignment.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            fontSize = fontSize,
            color = fontColor,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Outlined text button with a single-colour border, no fill and no disabled state.
 * borderColorStart and borderColorEnd are only further aliases, and the end one is the colour
 * drawn.
 */
@Composable
fun StrokeButton(
    modifier: Modifier = Modifier,
    text: String = "",
    fontSize: TextUnit = 20.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    padding: PaddingValues = PaddingValues(0.dp),
    textColor: Color = color49A972,
    borderColor: Color = color49A972,
    borderWidth: Dp = 2.dp,
    corner: Dp = 0.dp,
    logClick: String? = null,
    needLogin: Boolean = false,
    props: Map<String, Any?>? = null,
    title: String = text,
    label: String = title,
    textSize: TextUnit = fontSize,
    textStyle: TextUnit = textSize,
    textFontSize: TextUnit = textStyle,
    contentColor: Color = textColor,
    normalTextColor: Color = contentColor,
    strokeColor: Color = borderColor,
    stokeColor: Color = strokeColor,
    normalStrokeColor: Color = stokeColor,
    borderColorStart: Color = normalStrokeColor,
    borderColorEnd: Color = borderColorStart,
    strokeWidth: Dp = borderWidth,
    boardWidth: Dp = strokeWidth,
    strokeWith: Dp = boardWidth,
    backgroundBorder: Dp = strokeWith,
    cornerRadius: Dp = corner,
    radius: Dp = cornerRadius,
    roundCornerShape: Dp = radius,
    cornerSize: Dp = roundCornerShape,
    borderRadius: Dp = cornerSize,
    shapeRadius: Dp = borderRadius,
    shape: Dp = shapeRadius,
    borderShape: Dp = shape,
    radiusPercent: Dp = borderShape,
    strokeRadius: Dp = radiusPercent,
    contentPadding: PaddingValues = padding,
    eventId: String? = logClick,
    reportEventType: String? = eventId,
    template: String? = reportEventType,
    clickReportPageName: String? = template,
    reportExtra: Map<String, Any?>? = props,
    onButtonClick: (() -> Unit)? = null,
    click: (() -> Unit)? = onButtonClick,
    action: (() -> Unit)? = click,
    onClick: (() -> Unit)? = action
) {
    val text = label
    val fontSize = textFontSize
    val textColor = normalTextColor
    // borderColorEnd ends the chain from borderColor through strokeColor, stokeColor,
    // normalStrokeColor and borderColorStart, so passing borderColorStart alone also sets the
    // border.
    val borderColor = borderColorEnd
    val borderWidth = backgroundBorder
    val corner = strokeRadius
    val padding = contentPadding
    val logClick = clickReportPageName
    val props = reportExtra
    // Clip comes before border so both follow the same rounded shape. Padding comes last, so it
    // adds space inside the border around the label.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(corner))
            .border(borderWidth, borderColor, RoundedCornerShape(corner))
            .run {
                onClick?.run {
                    // Neither helper receives a disable flag, in line with the button having no
                    // disabled state.
                    if (needLogin) shClickCheckLogin(logClick, props, onClick = onClick)
                    else shSingleClickable(logClick, props, onClick = onClick)
                } ?: this
            }
            .padding(padding),
        contentAlignment = Alignment.Center
    ) {
        // contentAlignment centres the text here instead of Modifier.align.
        Text(text = text, color = textColor, fontSize = fontSize, fontWeight = fontWeight)
    }
}

/**
 * Outline button whose border is a horizontal gradient from startColor to endColor. It has no
 * padding modifier, no login option and no disabled state.
 */
@Composable
fun HorizontalGradientStrokeButton(
    modifier: Modifier = Modifier,
    text: String = "",
    fontSize: TextUnit = 20.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    textColor: Color = color49A972,
    startBorderColor: Color = commonBtnStart,
    endBorderColor: Color = color49A972,
    borderWidth: Dp = 2.dp,
    corner: Dp = 0.dp,
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    startColor: Color = startBorderColor,
    endColor: Color = endBorderColor,
    radius: Dp = corner,
    onClick: (() -> Unit)? = null
) {
    val startBorderColor = startColor
    val endBorderColor = endColor
    val corner = radius
    // The gradient brush spans the Box width, running from commonBtnStart on the left to
    // color49A972 on the right by default.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(corner))
            .border(
                borderWidth,
                Brush.horizontalGradient(listOf(startBorderColor, endBorderColor)),
                RoundedCornerShape(corner)
            )
            .run {
                // Only shSingleClickable is used; a null onClick keeps the Modifier as passed.
                onClick?.run {
                    shSingleClickable(logClick, props, onClick = onClick)
                } ?: this
            },
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = textColor, fontSize = fontSize, fontWeight = fontWeight)
    }
}

/**
 * Design-time preview. The 60 by 24 dp size gives the bar its bounds, since ProgressButton sets no
 * size of its own.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true)
fun PreviewProgressButton() {
    ProgressButton(progress = 0.5f, text = "55%", modifier = Modifier.size(60.dp, 24.dp))
}

/**
 * Wraps the base IconButton and routes its click through click, together with elapse, the log
 * name, props and needLogin. The default painter is a transparent ColorPainter, so an icon must be
 * passed through painter, iconId or icon for anything to show.
 */
@Composable
fun ShIconButton(
    painter: Painter = ColorPainter(Color.Transparent),
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    contentDescription: String? = null,
    pressAlpha: Float = 0.6f,
    logClick: String? = null,
    elapse: Long = 500L,
    props: Map<String, Any?>? = null,
    needLogin: Boolean = false,
    iconId: Painter = painter,
    icon: Painter = iconId,
    clickLog: String? = logClick,
    tag: String? = clickLog,
    reportId: String? = tag,
    channel: Map<String, Any?>? = props,
    onClick: () -> Unit
) {
    // icon, reportId and channel end their chains and win over the earlier names.
    val painter = icon
    val logClick = reportId
    val props = channel
    // The arguments are positional, so their order has to match IconButton's parameter list.
    IconButton(
        painter,
        modifier,
        iconModifier,
        tint,
        contentDescription,
        pressAlpha
    ) { click(elapse, logClick, props, needLogin, onClick) }
}

/**
 * Image button that stretches painter over its bounds and dims it while pressed, with optional
 * content centred on top. Taps reach onClick only through click, which receives elapse, the log
 * name, props and needLogin.
 */
@Composable
fun ShImageButton(
    painter: Painter,
    modifier: Modifier = Modifier,
    pressAlpha: Float = 0.6f,
    logClick: String? = null,
    elapse: Long = 500L,
    props: Map<String, Any?>? = null,
    needLogin: Boolean = false,
    onClick: () -> Unit,
    content: (@Composable BoxScope.() -> Unit)? = null
) {
    // Remembered across recompositions, this alpha starts at full opacity and only the pointer
    // handler writes it. Because paint below reads floatValue during composition, a change
    // recomposes the Box.
    val alpha = remember { mutableFloatStateOf(1f) }
    // FillBounds scales the painter to the Box size without keeping its aspect ratio.
    val shModifier = modifier
        .paint(painter, contentScale = ContentScale.FillBounds, alpha = alpha.floatValue)
    // The pointerInput key is Unit, while the handler is remembered against the six values it
    // captures. A new handler is built only when one of them changes, so an onClick lambda
    // recreated on each composition rebuilds it each time.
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
        // content is optional; when it is null, only the image is shown.
        content?.invoke(this)
    }
}

// Dims the image while pressed and fires the click on tap.
private fun imageButtonPointerHandler(
    pressAlpha: Float,
    alpha: MutableFloatState,
    elapse: Long,
    logClick: String?,
    props: Map<String, Any?>?,
    needLogin: Boolean,
    onClick: () -> Unit,
): PointerInputEventHandler = PointerInputEventHandler {
    // onPress lowers alpha to pressAlpha (0.6 by default, so 60 % opacity) and suspends in
    // tryAwaitRelease. Because the return value is ignored, the reset to 1f runs after both
    // release and cancellation. onTap runs only for a completed tap and calls click with the same
    // arguments ShIconButton uses.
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
