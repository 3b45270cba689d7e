/*
 * Draws a fixed 497 by 275 dp guide card from three image resources. Its button is the only
 * interactive element, and pressing it forwards to onStart.
 */
package com.sh.mdmap.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.sh.bridge.ui.component.ShIconButton
import com.sh.mdmap.R

@Composable
fun H_NewbieGuideDialog(navHostController: NavHostController, onStart: () -> Unit) {
    // paint with FillBounds stretches the background to exactly 497 by 275 dp, so the image's
    // aspect ratio is not kept.
    Box(
        modifier = Modifier
            .width(497.dp)
            .height(275.dp)
            .paint(
                painterResource(R.mipmap.map_h_bg_newbie_dialog),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // Aligned top-end, the 198 by 138 dp image sits 57 dp in from the right edge and 75 dp
        // below the top.
        Image(
            painter = painterResource(id = R.mipmap.map_h_text_newbie_dialog), "", modifier = Modifier
                .padding(end = 57.dp, top = 75.dp)
                .width(198.dp)
                .height(138.dp)
                .align(Alignment.TopEnd)
        )

        // Anchored bottom-end with 112 dp end and 20 dp bottom padding. The click only calls
        // onStart, so any closing is left to the caller.
        ShIconButton(
            painterResource(R.mipmap.map_h_btn_newbie_dialog),
            Modifier
                .padding(end = 112.dp, bottom = 20.dp)
                .align(Alignment.BottomEnd)
                .width(99.dp)
                .height(32.dp), onClick = { onStart() }
        )
    }
}
