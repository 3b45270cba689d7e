/*
 * Draws a full-screen notice that the game is not open. A stretched background sits behind a
 * fixed-size card that holds the optional notice text and one confirm button, whose click calls
 * AppExitUtils.exitAppAndKillProcess. The page holds no state and takes no callback, and that
 * button is its only click target.
 */
package com.sh.zjmsplatform.ui.page.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
 * A null notice renders as empty text, so the card and its button still show.
 */
@Composable
fun H_GameNotOpenPage(
    notice: String? =null,
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // 背景图片 game_not_open_bg
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = R.mipmap.h_game_not_open_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )

        // The card is a fixed 258 x 139 dp with its background image stretched to fit, and its
        // children stack from the top, centred horizontally.
        Column(
            modifier = Modifier
                .width(258.dp)
                .height(139.dp)
                .paint(
                    painter = painterResource(id = R.mipmap.game_not_open_icon),
                    contentScale = ContentScale.FillBounds
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The vertical budget is 33 dp above the text, plus a 31 dp spacer and the 31 dp
            // button below it, which uses 95 of the 139 dp and leaves 44 dp for the notice text.
            VerticalSpace(33.dp)
            // Padding of 28 dp on each side leaves 258 - 56 = 202 dp for the centred text, so
            // longer notices wrap.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 28.dp),
                text = notice ?: "",
                fontSize = 13.sp,
                color = Color(0xFF2D3440),
                textAlign = TextAlign.Center,
            )
            VerticalSpace(31.dp)

            // This is a 93 x 31 dp tap target, and the two images inside it are layered, with the
            // small label centred over the stretched button background.
            Box(
                Modifier
                    .width(93.dp)
                    .height(31.dp)
                    .shSingleNoRippleClickable {
                        AppExitUtils.exitAppAndKillProcess()
                    },
                contentAlignment = Alignment.Center
            ){
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(id = R.mipmap.game_not_open_bt_bg),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
                // 按钮图片 game_not_open_bt_affirm
                Image(
                    modifier = Modifier.width(27.dp).height(14.dp),
                    painter = painterResource(id = R.mipmap.game_not_open_bt_affirm),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
