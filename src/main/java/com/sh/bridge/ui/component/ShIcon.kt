/*
 * Draws a Painter either as a Material Icon or, when a content scale is given, as a scaled Image
 * with an optional tint filter. The painter argument has a chain of alias parameters, each
 * defaulting to the one before it, and only the last one, ic, is drawn. The Painter extension
 * forwards to the main function.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * If several aliases are passed, the one latest in the chain wins: passing painter and image draws
 * image, since ic defaults to image. If none is passed, a transparent painter is drawn.
 */
@Composable
fun ShIcon(
    painter: Painter = ColorPainter(Color.Transparent),
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    tint: Color = Color.Unspecified,
    icon: Painter = painter,
    imageVector: Painter = icon,
    bgPainter: Painter = imageVector,
    resId: Painter = bgPainter,
    res: Painter = resId,
    iconId: Painter = res,
    imagePainter: Painter = iconId,
    model: Painter = imagePainter,
    iconPainter: Painter = model,
    painterResource: Painter = iconPainter,
    image: Painter = painterResource,
    ic: Painter = image,
    /** When given, the painter is drawn scaled this way into the bounds instead of as an icon. */
    contentScale: ContentScale? = null
) {
    // Shadows the painter parameter so both branches draw the resolved alias.
    val painter = ic
    if (contentScale != null) {
        // An Unspecified tint gives no color filter, so the image keeps its own colors.
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale,
            colorFilter = if (tint == Color.Unspecified) null else ColorFilter.tint(tint)
        )
        return
    }
    // Icon gets the tint as is; with Color.Unspecified it draws the painter untinted.
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint
    )
}

/**
 * The same icon, called on its painter.
 */
@Composable
fun Painter.ShIcon(
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    tint: Color = Color.Unspecified
) = ShIcon(painter = this, modifier = modifier, contentDescription = contentDescription, tint = tint)
