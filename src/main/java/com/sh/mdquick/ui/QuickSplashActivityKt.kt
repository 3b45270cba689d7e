/*
 * Extension helpers that turn off the open or close animation of an activity transition, using
 * overrideActivityTransition on Android 14 and later and overridePendingTransition on older
 * versions.
 */
@file:JvmName("QuickSplashActivityKt")

package com.sh.mdquick.ui

import android.app.Activity
import android.os.Build

internal fun Activity.disableOpenTransition() {
    // Passing 0 for both enter and exit animations means no animation is played.
    when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        true -> this.overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_OPEN,
            0, // 无动画
            0  // 无动画
        )
        false -> this.overridePendingTransition(
            0, // 进入时无动画
            0  // 进入时无动画
        )
    }
}

internal fun Activity.disableCloseTransition() {
    when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        true -> this.overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_CLOSE,
            0, // 无动画
            0  // 无动画
        )
        else -> this.overridePendingTransition(
            0, // 退出时无动画
            0  // 退出时无动画
        )
    }
}
