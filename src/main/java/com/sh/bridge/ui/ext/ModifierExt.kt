package com.sh.bridge.ui.ext

import androidx.compose.ui.Modifier
import com.sh.bridge.ktx.noRippleClickable as ktxNoRippleClickable

/**
 * A click without ripple; the same as com.sh.bridge.ktx.noRippleClickable.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = ktxNoRippleClickable(onClick)
