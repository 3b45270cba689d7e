/*
 * Composition locals hand the host activity and the shared AppViewModel down the Compose tree;
 * reading either with no provider throws.
 */
package com.sh.bridge.base

import androidx.activity.ComponentActivity
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

import com.sh.bridge.viewmodel.AppViewModel

val LocalActivity = staticCompositionLocalOf<ComponentActivity> {
    error("CompositionLocal LocalActivity not provided")
}
/**
 * Returns LocalActivity itself, exposed to Java callers as localActivityOf.
 */
@get:JvmName("localActivityOf") val localActivity: ProvidableCompositionLocal<ComponentActivity> get() = LocalActivity

val LocalAppViewModel = staticCompositionLocalOf<AppViewModel> {
    error("CompositionLocal LocalAppViewModel not provided")
}
