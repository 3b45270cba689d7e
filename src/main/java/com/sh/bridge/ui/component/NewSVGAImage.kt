/*
 * Shows the animated NEW mark, and switches to a static red label once the animation fails to
 * load.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.svga.SVGAImageViewFromAssert
import com.sh.bridge.ui.theme.ColorFE6256

/**
 * The animated "NEW" mark of a new map (asset new_tag.svga). When the animation cannot be loaded
 * the mark is drawn as a plain red label.
 */
@Composable
fun NewSVGAImage(modifier: Modifier = Modifier) {
    // This stays true for as long as the composable is in composition, so after one failed load
    // the animation is not tried again until it leaves composition and comes back.
    var loadFailed by remember { mutableStateOf(false) }
    if (loadFailed) {
        Box(
            modifier = modifier.background(ColorFE6256, RoundedCornerShape(2.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Text of 6 sp with a 6 sp line height keeps the label about as small as the mark; the
            // caller's modifier sets its size.
            Text(text = "NEW", color = Color.White, fontSize = 6.sp, lineHeight = 6.sp)
        }
    } else {
        // onLoadError sets the flag, which recomposes this into the label branch above.
        SVGAImageViewFromAssert(
            "new_tag.svga",
            modifier = modifier,
            onLoadError = { loadFailed = true }
        )
    }
}
