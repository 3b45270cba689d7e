/*
 * Draws a fixed 313 by 506 dp guide panel with a stretched background, a text image at a set inset
 * and a start button near the bottom that calls onStart.
 */
package com.sh.mdmap.ui.dialog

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
fun NewbieGuideDialog(controller: NavHostController, onStart: () -> Unit) {
    // With sizeToIntrinsics false and FillBounds, the art is stretched to the Box size, so art of
    // another aspect ratio is distorted and the panel keeps its size.
    Box(modifier = Modifier
        .width(313.dp)
        .height(506.dp)
        .paint(
            painterResource(R.mipmap.map_bg_newbie_dialog),
            sizeToIntrinsics = false,
            contentScale = ContentScale.FillBounds
        ), contentAlignment = Alignment.TopStart) {
        // Padding comes before the size modifiers, so the text spans 39 to 231 dp across and 155
        // to 332 dp down.
        Image(
            painter = painterResource(R.mipmap.map_text_newbie_dialog),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 39.dp, top = 155.dp)
                .width(192.dp)
                .height(177.dp)
        )
        // The padding is part of the aligned element, which is 121 dp wide and centred, so the
        // button sits 2 dp right of centre with its bottom 52 dp above the panel edge.
        ShIconButton(
            icon = painterResource(R.mipmap.map_btn_newbie_dialog),
            modifier = Modifier
                .padding(start = 4.dp,bottom = 52.dp)
                .align(Alignment.BottomCenter)
                .width(117.dp)
                .height(38.dp),
            ) {
            onStart()
        }
    }
}
