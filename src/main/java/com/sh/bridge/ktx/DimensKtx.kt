/*
 * Converts between dp, sp and pixels; the composable versions read LocalDensity and so work only
 * inside composition, while the Context versions call DimenUtils.
 */
package com.sh.bridge.ktx

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.sh.baseui.utils.DimenUtils

@Composable
fun Dp.toPx(): Int {
    val density = LocalDensity.current
    // toInt truncates toward zero, so 1.3dp at density 1.5 gives 1.95 and becomes 1 px.
    return with(density) { this@toPx.toPx() }.toInt()
}

@Composable
fun TextUnit.toPx(): Float =
    LocalDensity.current.run { this@toPx.toPx() }

@Composable
fun Int.toDp(): Dp =
    LocalDensity.current.run { this@toDp.toDp() }

@Composable
fun Float.toDp(): Dp =
    LocalDensity.current.run { this@toDp.toDp() }

fun Int.px2dp(context: Context): Int {
    return DimenUtils.px2dp(context, this)
}

fun Int.dp2px(context: Context): Int {
    return DimenUtils.dp2px(context, this)
}
