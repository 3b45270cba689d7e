/*
 * Unwraps a Context through its ContextWrapper base chain until an Activity appears, and throws
 * IllegalStateException if the chain ends without one.
 */
package com.sh.mutimedia.ui.component.video.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("Activity not found. Unknown error.")
}
