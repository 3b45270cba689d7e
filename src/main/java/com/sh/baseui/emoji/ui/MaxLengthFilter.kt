/*
 * Caps the field at `max` chars, trims a paste to the room left, and reports overflow through
 * onExceedLimit.
 */
package com.sh.baseui.emoji.ui

import android.text.InputFilter
import android.text.Spanned

class MaxLengthFilter(private val max: Int, private val onExceedLimit: ((Int) -> Unit)? = null) : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // The room left once the replaced range is removed. Example: max 10, dest length 8,
        // replacing 2 chars gives keep 4, so "abcdef" is cut to "abcd".
        val keep = max - ((dest?.length ?: 0) - (dend - dstart))
        return if (keep <= 0) {
            onExceedLimit?.invoke(max)
            ""
        } else if (keep >= end - start) {
            null
        } else {
            var newEnd = start + keep
            // Cutting after a high surrogate would split a pair, so the cut moves back one char;
            // if nothing is left, the input is rejected.
            if (source != null && Character.isHighSurrogate(source[newEnd - 1])) {
                newEnd--
                if (newEnd == start) {
                    onExceedLimit?.invoke(max)
                    return ""
                }
            }
            if (newEnd < (source?.length ?: 0)) onExceedLimit?.invoke(max)
            source?.subSequence(start, newEnd)
        }
    }
}
