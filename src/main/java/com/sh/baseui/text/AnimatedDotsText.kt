/*
 * Shows text followed by one to three dots that cycle while the composable is on screen. An
 * infinite transition drives a float from 0 to 1 linearly every 2000 ms and then restarts. Each
 * new value relaunches the LaunchedEffect, which maps it to dotCount, and the state change
 * recomposes the Text.
 */
package com.sh.baseui.text

import android.util.Log
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

@Composable
fun AnimatedDotsText(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = TextStyle.Default
) {
    // Starts at 1, so the first frame shows one dot before the effect has run.
    var dotCount by remember { mutableIntStateOf(1) }
    
    // 创建无限循环的动画
    val infiniteTransition = rememberInfiniteTransition(
        label = "animatedDots",
    )
    
    // 定义动画进度，循环三个点的状态：•00, ••0, •••
    val animatedProgress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000, // 动画周期，2秒
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "dotsProgress"
    )
    
    // 根据动画进度切换点的数量
    LaunchedEffect(animatedProgress) {
        // Runs on every new progress value, which is about once per animation frame.
        Log.d("TAG", "animatedProgress=$animatedProgress")
        // The 0.33 and 0.66 cutoffs split the 2000 ms cycle at about 660 ms and 1320 ms; a
        // progress of 0.5 gives two dots.
        dotCount = when {
            animatedProgress < 0.33f -> 1  // 第一阶段显示一个点
            animatedProgress < 0.66f -> 2  // 第二阶段显示两个点
            else -> 3                      // 第三阶段显示三个点
        }
    }
    
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Example: text "Loading" with dotCount 3 renders "Loading...".
        Text(
            text = "$text${".".repeat(dotCount)}",
            style = textStyle
        )
    }
}
