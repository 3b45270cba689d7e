package com.sh.baseui.emoji.ui

import android.content.Context
import android.text.style.ImageSpan
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

/**
 * Only one listener; setting another replaces it.
 */
class EmojiEditText(context: Context) : EditText(context) {

    private var onSelectionChange: ((Int, Int) -> Unit)? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // The listener runs after super, so it sees the new selection.
        super.onSelectionChanged(selStart, selEnd)
        onSelectionChange?.invoke(selStart, selEnd)
    }

    fun setOnSelectionChanged(onSelectionChange: (Int, Int) -> Unit) {
        this.onSelectionChange = onSelectionChange
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        return object : InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // A soft-keyboard backspace arrives as deleteSurroundingText(1, 0). In that case
                // the whole range of the first ImageSpan at the selection is deleted at once.
                if (beforeLength == 1 && afterLength == 0) {
                    // 获取光标开始结束位置
                    val selectionStart = selectionStart
                    val selectionEnd = selectionEnd
                    val selectedImageSpans = text?.getSpans(
                        selectionStart,
                        selectionEnd,
                        ImageSpan::class.java
                    )
                    // 删除表情
                    if ((selectedImageSpans?.size ?: 0) > 0) {
                        val start = text?.getSpanStart(selectedImageSpans!![0])
                        val end = text?.getSpanEnd(selectedImageSpans!![0])
                        text?.delete(start!!, end!!)
                        // Returning true consumes the backspace, so no extra character is deleted
                        // as well.
                        return true
                    }
                }
                // Other deletions pass through unchanged.
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }

}
