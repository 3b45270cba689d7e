/*
 * Draws a section heading as a row holding a 3 by 14 dp accent bar and the title in 14sp theme
 * text colour, both centred vertically, with the caller's modifier applied to the whole row.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.theme.color56B686
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

@Composable
fun SecondTitle(modifier: Modifier = Modifier, title:String) {
	Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The bar has no content, so its size comes only from the fixed width and height, and a
        // taller title leaves it centred beside the text rather than stretched.
        Spacer(modifier = Modifier
            .width(3.dp)
            .height(14.dp)
            .background(color = color56B686))
		HorizontalSpace(2.dp)
		Text(text = title,
			color = ZjmsPlatformTheme.colors.text5Color,
			fontSize = 14.sp)
	}
}
