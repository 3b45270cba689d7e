/*
 * Renders a text label with an optional icon placed on one side of it, and can make the whole
 * group clickable. IconText takes many alias parameters, folds them into one value per setting,
 * and picks a layout by direction. LEFT and RIGHT go to HorizontalIconText, which uses a Row, and
 * TOP and BOTTOM go to VerticalIconText, which uses a Column. Both layouts build the same click
 * modifier and draw the icon through BaseIcon, using the title as its content description.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleNoRippleClickable

/**
 * Each alias parameter defaults to the one before it in its chain, so the last alias the caller
 * passes wins. For example, imageRes falls back through iconResId, iconId, iconRes and icon to
 * resId. Passing resId = 1 and iconId = 2 gives imageRes = 2.
 */
@Composable
fun IconText(
    resId: Int = 0,
    title: String = "",
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp,
    fontColor: Color = Color.White,
    fontWeight: FontWeight = FontWeight.Bold,
    iconSize: DpSize? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    iconTint: Color = Color.Unspecified,
    direction: Direction = Direction.TOP,
    space: Dp = 4.dp,
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    icon: Int = resId,
    iconRes: Int = icon,
    iconId: Int = iconRes,
    iconResId: Int = iconId,
    imageRes: Int = iconResId,
    text: String = title,
    textSize: TextUnit = fontSize,
    textColor: Color = fontColor,
    color: Color = textColor,
    textFontWeight: FontWeight = fontWeight,
    icSize: DpSize? = iconSize,
    textDirection: Direction = direction,
    format: Direction = textDirection,
    spaceBetweenIconAndText: Dp = space,
    textMarginIcon: Dp = spaceBetweenIconAndText,
    spacing: Dp = textMarginIcon,
    spaceSize: Dp = spacing,
    spacer: Dp = spaceSize,
    paddingBetweenText: Dp = spacer,
    horizontalSpace: Dp = paddingBetweenText,
    verticalSpace: Dp = horizontalSpace,
    alignment: Alignment.Vertical = verticalAlignment,
    iconColor: Color = iconTint,
    onClick: (() -> Unit)? = null
) {
    // These locals shadow the original parameters with the resolved end of each alias chain, so
    // later code cannot read an overridden earlier alias by mistake.
    val iconTint = iconColor
    val resId = imageRes
    val title = text
    val fontSize = textSize
    val fontColor = color
    val fontWeight = textFontWeight
    val iconSize = icSize
    val direction = format
    // The spacing chain ends at verticalSpace and is used for both layouts. Passing space = 8.dp
    // and spacing = 2.dp resolves to 2.dp, because spacing comes later in the chain.
    val space = verticalSpace
    val verticalAlignment = alignment
    // horizontalAlignment only reaches the Column branch, and the resolved vertical alignment only
    // reaches the Row branch.
    when(direction) {
        Direction.LEFT, Direction.RIGHT -> {
            HorizontalIconText(
                resId=resId,
                title=title,
                modifier=modifier,
                fontSize=fontSize,
                fontColor=fontColor,
                iconSize=iconSize,
                iconTint=iconTint,
                direction=direction,
                fontWeight=fontWeight,
                space=space,
                logClick=logClick,
                verticalAlignment=verticalAlignment,
                props=props,
                onClick=onClick,
            )
        }
        Direction.TOP, Direction.BOTTOM -> {
            VerticalIconText(
                resId=resId,
                title=title,
                modifier=modifier,
                fontSize=fontSize,
                fontColor=fontColor,
                iconSize=iconSize,
                iconTint=iconTint,
                logClick=logClick,
                props=props,
                direction=direction,
                fontWeight=fontWeight,
                horizontalAlignment=horizontalAlignment,
                space=space,
                onClick=onClick,
            )
        }
    }
}

@Composable
fun BaseIcon(
    resId: Int,
    size: DpSize? = null,
    tint: Color = Color.Unspecified,
    contentDescription: String=""
) {
    // When size is null, no size modifier is added, so ShIcon gets a bare Modifier.
    val modifier = when(size != null) {
        true -> Modifier.size(size.width, size.height)
        false -> Modifier
    }
    painterResource(resId).ShIcon(
        modifier=modifier, contentDescription=contentDescription, tint=tint
    )
}

@Composable
fun HorizontalIconText(
    resId: Int,
    title: String,
    modifier: Modifier,
    fontSize: TextUnit,
    fontColor: Color,
    iconSize: DpSize?,
    iconTint: Color,
    direction: Direction,
    fontWeight: FontWeight,
    space: Dp,
    logClick: String?,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    props: Map<String, Any?>?,
    onClick: (() -> Unit)? = null
) {
    // The click modifier is added only when onClick is set. logClick and props are consumed only
    // by shSingleNoRippleClickable, so they have no effect without a click handler.
    val modifier = when {
        onClick == null -> modifier
        else -> {
            // remember keyed on onClick keeps the same wrapper lambda across recompositions until
            // a different onClick instance arrives.
            val click = remember(onClick) { { onClick() } }
            modifier.shSingleNoRippleClickable(logClick, props, onClick=click)
        }
    }
    Row(
        modifier = modifier,
        verticalAlignment = verticalAlignment
    ) {
        // The icon and spacer come before the text only for LEFT. For any other direction nothing
        // is drawn here.
        when {
            direction == Direction.LEFT -> {
                BaseIcon(resId, iconSize, iconTint, title)
                HorizontalSpace(space)
            }
            else -> {}
        }
        // The text is kept to one unwrapped line and cut with an ellipsis when the Row is too
        // narrow.
        Text(
            text = title,
            color = fontColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        // For RIGHT, the spacer and icon follow the text, so exactly one icon appears for LEFT or
        // RIGHT.
        when {
            direction == Direction.RIGHT -> {
                HorizontalSpace(space)
                BaseIcon(resId, iconSize, iconTint, title)
            }
            else -> {}
        }
    }
}

@Composable
fun VerticalIconText(
    resId: Int,
    title: String,
    modifier: Modifier,
    fontSize: TextUnit,
    fontColor: Color,
    iconSize: DpSize?,
    iconTint: Color,
    logClick: String?,
    props: Map<String, Any?>?,
    direction: Direction,
    fontWeight: FontWeight,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    space: Dp,
    onClick: (() -> Unit)? = null,
) {
    // This mirrors the Row variant: the click modifier is added only when onClick is not null.
    val modifier = when {
        onClick == null -> modifier
        else -> {
            // The wrapper is remembered per onClick instance, so the modifier receives the same
            // lambda between recompositions.
            val click = remember(onClick) { { onClick() } }
            modifier.shSingleNoRippleClickable(logClick, props, onClick = click)
        }
    }
    // horizontalAlignment positions both the icon and the text within the Column's width.
    Column(modifier = modifier, horizontalAlignment = horizontalAlignment) {
        when {
            // For TOP, the icon sits above the text, separated by a vertical spacer of height
            // space.
            direction == Direction.TOP -> {
                BaseIcon(resId, iconSize, iconTint, title)
                VerticalSpace(space)
            }
            else -> {}
        }
        // Same single-line, ellipsized text as the Row variant.
        Text(
            text = title,
            color = fontColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        when {
            // For BOTTOM, the spacer and icon come after the text, below it. For TOP this block
            // draws nothing.
            direction == Direction.BOTTOM -> {
                VerticalSpace(space)
                BaseIcon(resId, iconSize, iconTint, title)
            }
            else -> {}
        }
    }

}
