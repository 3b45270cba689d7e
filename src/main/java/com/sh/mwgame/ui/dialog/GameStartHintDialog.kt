/*
 * Shows a centered pop-up that announces a game is about to start. It displays the map name, the
 * map icon and a large seconds counter that ticks from 3 to 0. A DisposableEffect starts the
 * countdown once when the dialog enters composition. A coroutine then collects a per-second flow
 * and writes each value into remembered state, which recomposes the counter. When the value
 * reaches 0, onStarted fires, and leaving composition cancels the coroutine. onDismiss is passed
 * straight to the dialog.
 */
package com.sh.mwgame.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
fun GameStartHintDialog(
    mapName: String,
    mapIcon: String,
    onStarted: () -> Unit,
    onDismiss: () -> Unit
) {
    // Remembered so the value survives recomposition; it seeds the flow and is what the bottom
    // counter text reads.
    val countdownSeconds = remember { mutableLongStateOf(3L) }
    // Shared by startCountdown and the onDispose block, which cancels it.
    var countdownJob: Job? = null
    val scope =rememberCoroutineScope()

    fun startCountdown() {
        // Cancels any running countdown first so two coroutines never write the counter at the
        // same time.
        countdownJob?.cancel()
        // Emits the remaining seconds once per second, down to 0
        val countdownFlow = flow {
            // The state is read once when collection starts, so a start value of 3 gives emissions
            // 3, 2, 1, 0, one second apart.
            var value = countdownSeconds.longValue
            // The loop never ends by itself; the takeWhile below ends collection at the first
            // value below 0, which is -1 at about four seconds, after 0 has been shown for a
            // second.
            while (true) {
                emit(value)
                delay(1000L)
                value--
            }
        }.takeWhile { it >= 0L }

        // Launched in the composition's scope, so it is also cancelled when the dialog leaves
        // composition.
        countdownJob = scope.launch {
            countdownFlow.collect { value ->
                countdownSeconds.longValue = value
                // onStarted runs once, about three seconds after start, while 0 is on screen.
                if (value == 0L) {
                    onStarted()
                }
            }
        }
    }

    // Keyed on Unit so the countdown starts once each time the dialog enters composition, not on
    // every recomposition.
    DisposableEffect(Unit) {
        startCountdown()
        onDispose {
            // Puts the counter back to its start value and stops the coroutine so onStarted cannot
            // fire after disposal.
            countdownSeconds.longValue = 3L
            countdownJob?.cancel()
        }
    }
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            false,
            false,
            directionState = DirectionState.CENTER
        ), onDismiss = onDismiss
    )
    {
        Box(
            modifier = Modifier
                .padding(horizontal = 33.dp)
                .fillMaxWidth()
                .aspectRatio(0.9685535f),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.mipmap.bg_game_common_dialog),
                contentDescription = "背景",
                modifier = Modifier.fillMaxSize()
            )

            // The 90dp bottom padding lifts the centered column, keeping it clear of the counter
            // drawn near the bottom edge.
            Column(
                modifier = Modifier
                    .padding(bottom = 90.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = mapName,
                    color = Color.White,
                    fontSize = 16.sp
                )
                VerticalSpace(16.dp)
                ShImage(
                    url = FileUrlUtil.joinUrl(mapIcon),
                    modifier = Modifier.size(64.dp)
                        .clip(RoundedCornerShape(7.dp))
                )
                VerticalSpace(16.dp)
                Text(
                    text = "游戏即将开始",
                    color = Color.White,
                    fontSize = 20.sp
                )
            }
            // Reads the state directly, so each value collected above recomposes this text.
            Text(
                text = countdownSeconds.longValue.toString(),
                modifier = Modifier
                    .padding(bottom = 29.dp)
                    .align(Alignment.BottomCenter),
                color = Color.White,
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
