/*
 * Shows a full-screen background image with a fixed-size panel centered over it. The panel holds
 * an optional message and one button whose tap calls AppExitUtils.exitAppAndKillProcess. Layout
 * runs top-down inside the panel: a 33 dp gap, the message, a 31 dp gap, then the button. The
 * function keeps no state and the button tap is its only action.
 */
package com.sh.zjmsplatform.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.util.AppExitUtils
import com.sh.zjmsplatform.R

/**
 * A null notice shows as empty text, so the gaps and button keep their place in the panel.
 */
@Composable
fun GameNotOpenPage(notice : String? = null) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        Image(
            painter = painterResource(id = R.mipmap.game_not_open_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )
        // The panel image is stretched to exactly 258 by 139 dp. Subtracting 33 + 31 dp of gaps
        // and the 31 dp button leaves about 44 dp of height for the message.
        Column(
            modifier = Modifier
                .width(258.dp)
                .height(139.dp)
                .paint(
                    painter = painterResource(id = R.mipmap.game_not_open_icon),
                    contentScale = ContentScale.FillBounds
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(height = 33.dp)
            // The 28 dp side padding gives the 13 sp centered text a width of 258 − 56 = 202 dp
            // before it wraps.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 28.dp),
                text = notice ?: "",
                color = Color(0xFF2D3440),
                textAlign = TextAlign.Center,
                fontSize = 13.sp
            )
            VerticalSpace(height = 31.dp)
            // The tappable area is this 93 by 31 dp box, with no ripple shown on press.
            Box(
                modifier = Modifier
                    .width(93.dp)
                    .height(31.dp)
                    .shSingleNoRippleClickable(onClick = {
                        //关闭应用
                        AppExitUtils.exitAppAndKillProcess();
                    }),
                contentAlignment = Alignment.Center
            ) {

                // The stretched button background fills the whole box. The 27 by 14 dp label image
                // below is drawn centered on top of it.
                Image(
                    painter = painterResource(id = R.mipmap.game_not_open_bt_bg),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier.fillMaxSize()
                )
                Image(
                    painter = painterResource(id = R.mipmap.game_not_open_bt_affirm),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.width(27.dp).height(14.dp)
                )

            }

        }

    }
}
