package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.text.StrokeText
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace

// Cost row and draw-button group of the lottery page.
@Composable
private fun H_LotteryCostRow(
    iconRes: Int,
    text: String,
    hasFrame: Boolean = false,
    borderColor: Color? = null,
) {
    Row(
        modifier = Modifier
            .then(
                if (hasFrame || borderColor != null) {
                    // The frame is drawn when either hasFrame is true or a borderColor is given.
                    // It fixes the row at 65x17 dp on a dark fill; otherwise the row wraps its
                    // content.
                    Modifier
                        .size(65.dp, 17.dp)
                        .background(
                            color = Color(0xFF18161F),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .then(
                            if (borderColor != null) {
                                // Uses the same 8 dp corner shape as the background, so the
                                // outline follows the fill's rounded edge.
                                Modifier.border(
                                    width = 1.dp,
                                    color = borderColor,
                                    shape = RoundedCornerShape(8.dp)
                                )
                            } else Modifier
                        )
                } else Modifier
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 3 dp inset keeps the icon off the frame's rounded left edge.
        HorizontalSpace(3.dp)
        ShImage(
            resId = iconRes,
            modifier = Modifier.size(12.dp, 13.dp),
            contentScale = ContentScale.FillBounds
        )
        HorizontalSpace(2.dp)
        Text(
            text = text,
            color = Color.White,
            fontSize = 10.sp
        )
    }
}

/**
 * Stacks a labelled draw button above its cost row, both centred horizontally.
 */
@Composable
private fun H_DrawButtonGroup(
    text: String,
    btnRes: Int,
    iconRes: Int,
    costText: String,
    disable: Boolean,
    onClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The button image is stretched to fill a fixed 81x27 dp box. Clicks go through the
        // no-ripple handler, which takes the disable flag.
        Box(
            modifier = Modifier
                .width(81.dp)
                .height(27.dp)
                .paint(painterResource(btnRes), contentScale = ContentScale.FillBounds)
                .shSingleNoRippleClickable(disable = disable) { onClick() },
            contentAlignment = Alignment.Center
        ) {
            StrokeText(
                text = text,
                fontSize = 12.sp,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1.dp
            )
        }
        VerticalSpace(1.dp)
        // Neither hasFrame nor borderColor is set, so this cost row is unframed and sized to its
        // content.
        H_LotteryCostRow(iconRes = iconRes, text = costText, hasFrame = false)
    }
}
