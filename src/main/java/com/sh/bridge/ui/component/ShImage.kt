package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage

/**
 * Shows an image from a URL, a file path, a Uri or a drawable/mipmap id (an Int). Pages name the
 * image in several ways (url, data, imageUrl, path, id, resId…); each name passes its value on to
 * the next, so whichever one a caller gives is shown. [scale] is another name for [contentScale].
 * A resource id is drawn at once; anything else is loaded by Coil.
 */
@Composable
fun ShImage(
    model: Any? = null,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    colorFilter: ColorFilter? = null,
    scale: ContentScale = contentScale,
    url: Any? = model,
    data: Any? = url,
    imageUrl: Any? = data,
    imgUrl: Any? = imageUrl,
    imageAny: Any? = imgUrl,
    path: Any? = imageAny,
    source: Any? = path,
    bg: Any? = source,
    id: Any? = bg,
    resId: Any? = id,
    imgRes: Any? = resId,
    drawableId: Any? = imgRes
) {
    if (drawableId is Int) {
        Image(
            painter = painterResource(drawableId),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = scale,
            colorFilter = colorFilter
        )
    } else {
        AsyncImage(
            model = drawableId,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = scale,
            colorFilter = colorFilter
        )
    }
}
