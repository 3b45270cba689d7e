package com.sh.mdmap.ui.page

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.sh.bridge.ui.theme.ColorA1FFF7
import com.sh.bridge.ui.theme.ColorCD2E2E

// One active or notice item: a titled, tappable icon (grey when not clickable),
// with an optional red dot in the top end corner.
@Composable
private fun ActiveAndNoticeItem(
    title: String,
    modifier: Modifier = Modifier,
    showRed: Boolean = false,
    @DrawableRes icon: Int,
    clickable: Boolean,
    onClick: () -> Unit
) {
    // The caller's modifier comes before the click handler, so the size or padding it sets also
    // bounds the tap area. Each tap is tracked under "MAP_DETAIL_DIAMOND_CLICK", with the title as
    // "name".
    Box(
        modifier = Modifier
            .then(modifier)
            .shSingleNoRippleClickable(
                eleCode = "MAP_DETAIL_DIAMOND_CLICK", eleDataParams = mutableMapOf("name" to title)
            ) {
                onClick()
            }, contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With width fixed by fillMaxWidth, the height follows from the ratio: 100dp wide
            // gives about 109dp tall. The clickable flag only greys the icon, and taps still reach
            // onClick.
            Image(
                painter = painterResource(id = icon),
                contentDescription = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.9137931f, false),
                colorFilter = if (clickable)
                    null
                else {
                    val colorMatrix = ColorMatrix().apply { setToSaturation(0f) } // 设置饱和度为0实现灰度
                    ColorFilter.colorMatrix(colorMatrix)
                },
            )
            Text(
                text = title,
                style = TextStyle(
                    brush = Brush.verticalGradient(
                        listOf(
                            ColorA1FFF7,
                            Color.White
                        )
                    )
                ),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The dot is drawn after the Column, so it sits over the icon, pinned top end against the
        // Box's TopStart default.
        if (showRed) {
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(CircleShape)
                    .background(color = ColorCD2E2E)
                    .align(Alignment.TopEnd)
            )
        }
    }
}

/**
 * The two Texts have no container of their own, so the caller's layout decides whether they stack
 * or sit side by side.
 */
@Composable
fun ReportBaseInfo(
    title: String,
    content: String,
) {
    Text(
        modifier = Modifier,
        text = title,
        style = TextStyle(
            brush = Brush.verticalGradient(
                listOf(
                    ColorA1FFF7,
                    Color.White
                )
            )
        ),
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium
    )
    // The 2dp top gap only separates it from the title when the caller stacks them vertically.
    Text(
        modifier = Modifier.padding(top = 2.dp),
        text = content,
        style = TextStyle(
            brush = Brush.verticalGradient(
                listOf(
                    ColorA1FFF7,
                    Color.White
                )
            )
        ),
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium
    )
}
