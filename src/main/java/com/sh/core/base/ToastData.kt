/*
 * Sealed set of toast variants, each with a message and a duration defaulting to 0; only Custom
 * adds an optional icon.
 */
package com.sh.core.base

import android.graphics.drawable.Drawable

sealed class ToastData {
    data class Success(val msg: CharSequence, val duration: Int = 0) : ToastData()
    data class Error(val msg: CharSequence, val duration: Int = 0) : ToastData()
    data class Info(val msg: CharSequence, val duration: Int = 0) : ToastData()
    data class Custom(val msg: CharSequence, val icon: Drawable? = null, val duration: Int = 0) :
        ToastData()
}
