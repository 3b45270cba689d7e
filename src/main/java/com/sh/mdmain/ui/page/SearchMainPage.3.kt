package com.sh.mdmain.ui.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import com.sh.baseui.text.VerticalMarqueeText
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

/**
 * Empty means zero characters, so whitespace-only input is searched as typed, not replaced by
 * defaultText.
 */
private fun onKeyboardAction(
    text: TextFieldValue,
    updateSearchEditState: (Boolean, TextFieldValue) -> Unit,
    defaultText: String,
    search: (String) -> Unit,
    keyboardActions: KeyboardActionScope
) {
    if (text.text.isEmpty()) {
        //搜索框没内容时，将placeholder作为搜索关键词进行搜索
        updateSearchEditState.invoke(false, TextFieldValue(defaultText))
        // The field is set to defaultText before searching, so the shown text matches the keyword.
        search.invoke(defaultText)
    } else {
        //搜索框有内容时，按照搜索框内容进行搜索
        search.invoke(text.text)
    }
}

@Composable
private fun marqueeContent(
    noticeList: List<String>?,
    noticeIntervalSpeed: Int,
    onNoticeClick: (Int) -> Unit
) {
    // A null noticeList becomes an empty list; clicks report the index into it.
    VerticalMarqueeText(
        texts = noticeList ?: listOf(),
        modifier = Modifier.fillMaxSize(),
        noticeIntervalSpeed,
        TextStyle.Default.copy(
            color = ZjmsPlatformTheme.colors.textHint,
            fontSize = 14.sp
        )
    ) { index ->
        onNoticeClick(index)
    }
}

/**
 * Same rule as onKeyboardAction, so the button and the IME action search the same keyword.
 */
private fun onSearchClick(
    text: TextFieldValue,
    updateSearchEditState: (Boolean, TextFieldValue) -> Unit,
    defaultText: String,
    search: (String) -> Unit
) {
    if (text.text.isEmpty()) {
        //搜索框没内容时，将placeholder作为搜索关键词进行搜索
        updateSearchEditState.invoke(false, TextFieldValue(defaultText))
        search.invoke(defaultText)
    } else {
        //搜索框有内容时，按照搜索框内容进行搜索
        search.invoke(text.text)
    }
}
