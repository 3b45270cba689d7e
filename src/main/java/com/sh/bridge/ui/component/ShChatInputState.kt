/*
 * Holds Compose state for a chat input: the emoji text state plus flags for the keyboard, the
 * emoji panel and keeping that panel open.
 */
package com.sh.bridge.ui.component

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.sh.baseui.emoji.ui.EmojiEditTextState

@Stable
class ShChatInputState(
    val emojiEditTextState: EmojiEditTextState,
    initialShowKeyboard: Boolean = true
) {
    var showKeyboard by mutableStateOf(initialShowKeyboard)
    var showEmoji by mutableStateOf(false)
    var keepEmojiPanel by mutableStateOf(false)

    /**
     * Only clears the flag; whatever observes showKeyboard must hide the keyboard itself.
     */
    fun hideKeyboard() {
        showKeyboard = false
    }
}
