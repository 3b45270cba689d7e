/*
 * Shows a fixed-size dialog card with the map name, the map icon, a starting notice and a large
 * countdown number that drops from 3 to 0, one step per second, then calls onStarted. The
 * countdown is a coroutine started once from a DisposableEffect keyed on Unit. It writes each
 * value into remembered state, so the number at the bottom recomposes on every tick. When the
 * dialog leaves composition, the effect cancels the job and resets the count to 3.
 */
package com.sh.mwgame.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.util.FileUrlUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

@Composable
fun H_GameStartHintDialog(
    mapName: String,
    mapIcon: String,
    onStarted: () -> Unit,
    onDismiss: () -> Unit
) {
    // Remembered so it survives recomposition; the ticker also reads it as its starting value.
    val count = remember { mutableLongStateOf(3) }
    // Not remembered, but the effect runs only once, so its closures keep the variable from that
    // first composition, and onDispose cancels that job.
    var countdownJob: Job? = null
    val coroutineScope = rememberCoroutineScope()
    DisposableEffect(Unit) {
        fun startCountdown() {
            countdownJob?.cancel()
            // A cold flow that emits 3, 2, 1, 0 one second apart; after a further delay it
            // produces -1, which takeWhile rejects, so collection ends about 4 seconds in.
            val ticker = flow {
                var i = count.longValue
                while (true) {
                    emit(i)
                    delay(1000)
                    i--
                }
            }.takeWhile { it >= 0 }
            // Launched in the composition's scope, so it also stops when this composable leaves
            // composition.
            countdownJob = coroutineScope.launch {
                ticker.collect {
                    count.longValue = it
                    // The value 0 occurs only once, so onStarted fires once, about 3 seconds after
                    // the dialog appears.
                    if (it == 0L) onStarted()
                }
            }
        }
        startCountdown()
        // Resetting to 3 means a later composition counts the full 3 seconds again.
        onDispose {
            count.longValue = 3
            countdownJob?.cancel()
        }
    }
    // A dismiss request only forwards onDismiss; the countdown keeps running until the caller
    // removes this dialog.
    AnyPopDialog(
        properties = AnyPopDialogProperties(false, false, direction = DirectionState.CENTER),
        onDismissRequest = onDismiss
    ) {
        Box(
            Modifier
                .width(280.dp)
                .height(292.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.mipmap.bg__h_game_common_dialog),
                contentDescription = "背景",
                modifier = Modifier.fillMaxSize()
            )

            // The bottom padding lifts the centered column, leaving the lower part of the 292dp
            // box for the count.
            Column(
                modifier = Modifier
                    .padding(bottom = 74.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = mapName,
                    fontSize = 16.sp,
                    color = Color.White
                )
                VerticalSpace(16.dp)
                ShImage(
                    FileUrlUtil.joinUrl(mapIcon),
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(7.dp)),
                )
                VerticalSpace(13.dp)
                Text(
                    text = "游戏即将开始",
                    fontSize = 20.sp,
                    color = Color.White
                )
            }

            // Reads count.longValue here, so each tick redraws only from this state change.
            Text(
                text = count.longValue.toString(),
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .align(Alignment.BottomCenter),
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
        }

    }
}
