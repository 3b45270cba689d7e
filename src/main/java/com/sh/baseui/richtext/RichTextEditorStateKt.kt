@file:JvmName("RichTextEditorStateKt")

package com.sh.baseui.richtext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import com.sh.baseui.richtext.richedittext.bean.FontStyle

@Composable
fun rememberRichTextEditorState(
    onFontStyleChange: (FontStyle) -> Unit = {},
    onQuoteChange: (isQuote: Boolean) -> Unit = {},
): RichTextEditorState {
    // The factory is rebuilt when either callback changes.
    val factory = remember(onFontStyleChange, onQuoteChange) {
        { RichTextEditorState(onFontStyleChange, onQuoteChange) }
    }
    // init runs only when nothing was saved. After a restore, the Saver's instance is used; either
    // way the state gets the callbacks of the latest composition.
    return rememberSaveable(saver = RichTextEditorState.Saver, init = factory).also {
        it.onFontStyleChange = onFontStyleChange
        it.onQuoteChange = onQuoteChange
    }
}
