/*
 * Shows a centred, fixed-size popup that announces a game engine update, with an update log and an
 * "update now" button. The background image, log text and button are layered in one Box. Back
 * press and outside taps are turned off in the dialog properties. The caller's onUpdateClick
 * handles the button. Only a DEV-environment tap area calls onDismiss.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shManyClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.debug.EnvEnum

@Composable
fun GameUpdateDialog(
    versionName: String?,
    updateLog: String?,
    onUpdateClick: () -> Unit,
    onDismiss:()->Unit
){
    // Both dismiss flags are false, so the dialog asks not to close on back press or outside taps.
    val properties = AnyPopDialogProperties(
       dismissOnClickOutside = false,
        dismissOnBackPress = false,
        direction = DirectionState.CENTER
    )
    // onDismiss is forwarded to the caller through a lambda.
    AnyPopDialog(properties = properties,
        onDismiss = { onDismiss() }) {
        // The Box stacks its children in order: first the background, then the dev tap area, then
        // the text column drawn on top.
        Box(
            modifier = Modifier
                .width(281.dp)
                .height(435.dp) ,
            contentAlignment = Alignment.TopStart
        ) {
            // FillBounds stretches the image to exactly 281×435 dp and does not keep its aspect
            // ratio.
            Image(
                painter = painterResource(id = R.mipmap.bg_game_update),
                contentDescription = "背景",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // Hidden tap area in the top-end corner, only in dev builds
            if(CommonConfig.env == EnvEnum.DEV.env){
                // actionCount is 1 and onShowTips does nothing, so a tap on the 100 dp square goes
                // straight to onDismiss.
                Spacer(
                    modifier = Modifier
                        .size(100.dp)
                        .align(Alignment.TopEnd).shManyClickable(actionCount = 1, onClick = {
                        onDismiss()
                    }, onShowTips = {
                    })
                )
            }


            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 145 dp top padding starts the heading well below the top edge of the
                // background.
                Text(text = "游戏引擎更新内容：",
                    modifier = Modifier.padding(start = 22.dp, top = 145.dp),
                    color = Color.White,
                    fontSize = 16.sp)
                // A null log shows as empty text. weight(1f) gives the log whatever height is
                // left. Of the 435 dp, 145+16+16+37+31 = 245 dp go to padding, spacers and the
                // button, so the log gets the remainder minus the heading's line height.
                // verticalScroll lets a longer log scroll inside that space without pushing the
                // button out.
                Text(
                    text = updateLog?:"",
                    modifier = Modifier
                        .padding(start = 22.dp, top = 16.dp,end = 22.dp)
                        .fillMaxWidth()
                        .weight(1f).verticalScroll(rememberScrollState()),
                    color = Color.White,
                    fontSize = 12.sp
                )
                VerticalSpace(value = 16.dp)
                // The start and end colours are the same, so the button has a flat fill. A tap
                // only calls onUpdateClick and leaves closing the dialog to the caller.
                HorizontalButton(text ="立即更新" ,
                    modifier = Modifier
                        .width(160.dp)
                        .height(37.dp)
                        .align(Alignment.CenterHorizontally),
                    startColor = commonBtnStart,
                    endColor = commonBtnStart,
                    textColor = Color.White,
                    textSize = 20.sp,
                    cornerRadius = 18.dp,
                    onClick = { onUpdateClick() })
                // The final 31 dp gap keeps the button clear of the bottom edge.
                VerticalSpace(value = 31.dp)
            }
        }
    }
}
