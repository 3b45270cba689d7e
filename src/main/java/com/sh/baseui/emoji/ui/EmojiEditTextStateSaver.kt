/*
 * Saves the field state as a map holding only the plain string, so spans and selection are lost.
 * Restore rebuilds the emoji ImageSpans by searching the string for every key in `emojis` and
 * attaching a span built by EmojiUtils.createEmojiSpan over each match. The context passed in is
 * kept for creating those spans.
 */
package com.sh.baseui.emoji.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import com.sh.baseui.emoji.EmojiUtils
import com.sh.baseui.emoji.emojis

class EmojiEditTextStateSaver(val context: Context) : Saver<EmojiEditTextState, Map<String, Any>> {

    val textKey = "text"

    override fun restore(value: Map<String, Any>): EmojiEditTextState {
        return EmojiEditTextState().apply {
            // A missing or non-String value restores as empty text.
            val savedText = value[textKey] as? String
            text = (
                    if (savedText.isNullOrEmpty()) {
                        SpannableStringBuilder("")
                    } else {
                        SpannableStringBuilder(savedText).apply {
                            // Each key is searched separately, and the next search starts one past
                            // the last match, so overlapping matches each get a span.
                            emojis.forEach { emoji ->
                                var index = savedText.indexOf(emoji.key)
                                while (index != -1) {
                                    setSpan(
                                        EmojiUtils.createEmojiSpan(context, emoji),
                                        index,
                                        index + emoji.key.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    index = savedText.indexOf(
                                        emoji.key, startIndex = index + 1
                                    )
                                }
                            }
                        }
                    })
        }
    }

    override fun SaverScope.save(value: EmojiEditTextState): Map<String, Any> =
        mapOf(textKey to value.text.toString())

}
