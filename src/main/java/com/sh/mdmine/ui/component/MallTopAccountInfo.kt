/*
 * Shows three account balances side by side in one row, each as a fixed label followed by the
 * caller's string, with thin grey dividers between them. The strings are shown exactly as passed,
 * so any number formatting must happen before the call.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.theme.ColorBFBFBF

@Composable
fun MallTopAccountInfo(
    rxValue: String,
    goldCoin: String,
    integral: String,
) {
    Row(
        modifier = Modifier.padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each of the three texts takes weight 1f, so they split the width left after the dividers
        // equally and center within their share; with no maxLines set, a long value wraps.
        Text(
            "Rx币：$rxValue",
            modifier = Modifier.weight(1f),
            fontSize = 13.sp,
            color = Color.White,
            textAlign = TextAlign.Center
        )
        // This 1dp by 11dp divider has no weight, so it keeps its fixed size.
        Box(modifier = Modifier
            .height(11.dp)
            .width(1.dp)
            .background(ColorBFBFBF))
        Text(
            "金币：$goldCoin",
            modifier = Modifier.weight(1f),
            fontSize = 13.sp,
            color = Color.White,
            textAlign = TextAlign.Center
        )
        Box(modifier = Modifier
            .height(11.dp)
            .width(1.dp)
            .background(ColorBFBFBF))
        Text(
            "积分：$integral",
            modifier = Modifier.weight(1f),
            fontSize = 13.sp,
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }
}
