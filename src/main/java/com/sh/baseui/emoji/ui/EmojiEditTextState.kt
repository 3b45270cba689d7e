/*
 * Holds the field's Editable in Compose state: assigning a new one recomposes its readers, while
 * in-place edits to the same Editable do not.
 */
package com.sh.baseui.emoji.ui

import android.text.Editable
import android.text.SpannableStringBuilder
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class EmojiEditTextState {
    var text: Editable by mutableStateOf<Editable>(SpannableStringBuilder(""))
}
