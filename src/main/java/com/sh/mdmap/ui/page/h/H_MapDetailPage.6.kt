package com.sh.mdmap.ui.page.h

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.theme.Color821414
import com.sh.bridge.ui.theme.ColorA1FFF7
import com.sh.bridge.ui.theme.ColorC4583B
import com.sh.bridge.ui.theme.ColorFF914E

// Draws a titled icon with an optional red dot in the top end corner.
// The icon is shown desaturated when it is not clickable; the click is reported either way.
@Composable
private fun ActiveAndNoticeItem(
    title: String,
    modifier: Modifier = Modifier,
    showRed: Boolean = false,
    @DrawableRes icon: Int,
    clickable: Boolean,
    onClick: ()-> Unit
) {
    // The caller's modifier comes before the click handler, so its size and padding also bound the
    // tap area. The title travels in the event map so each item's taps can be told apart.
    val finalClick = Modifier.then(modifier).shSingleNoRippleClickable(
        "MAP_DETAIL_DIAMOND_CLICK",
        mutableMapOf("name" to title)
    ) {
        onClick.invoke()
    }
    Box(modifier = finalClick, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The height follows from the width: at 0.9137931 width over height, a 53dp wide icon
            // is 58dp tall. Saturation 0 turns the icon to greyscale.
            Image(
                painter = painterResource(icon),
                contentDescription = title,
                modifier = Modifier.fillMaxWidth().aspectRatio(0.9137931f),
                colorFilter = if (clickable) null else ColorFilter.colorMatrix(
                    ColorMatrix().apply { setToSaturation(0f) }
                )
            )

            // One line with ellipsis keeps a long title from pushing the icon out of the cell.
            Text(
                text = title,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    brush = Brush.verticalGradient(
                        listOf(ColorA1FFF7, Color.White)
                    ),
                )
            )
        }

        // The dot is declared after the Column so it is drawn on top of the icon. Its own TopEnd
        // alignment overrides the Box's TopStart.
        if (showRed) {
            Box(
                modifier = Modifier.size(7.dp).clip(CircleShape).background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color821414,
                            ColorC4583B,
                            ColorFF914E,
                        )
                    )
                ).align(Alignment.TopEnd)
            )
        }
    }
}
