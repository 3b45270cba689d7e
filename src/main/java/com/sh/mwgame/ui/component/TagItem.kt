/*
 * Renders a string as a small rounded label that is at least 27 dp wide, fixed at 12 dp tall,
 * filled with the theme tag background and showing centred 10sp text.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.theme.ZjmsPlatformTheme

@Composable
fun TagItem(tag: String) {

    // Clip runs before background so the fill follows the 3 dp corners; padding comes last so it
    // insets the text without shrinking the painted area.
    Box(modifier = Modifier
        .defaultMinSize(minWidth = 27.dp)
        .height(12.dp)
        .clip(RoundedCornerShape(3.dp))
        .background(color = ZjmsPlatformTheme.colors.tagBackground)
        .padding(horizontal = 4.dp), contentAlignment = Alignment.Center) {
        Text(
            text = tag,
            color = ZjmsPlatformTheme.colors.text5Color,
            fontSize = 10.sp
        )
    }

}
