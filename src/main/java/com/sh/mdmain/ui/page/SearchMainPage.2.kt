package com.sh.mdmain.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShIconButton
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984

/**
 * Search bar with a back button, a keyword field and a search label. When the field is empty, a
 * search uses currentTips instead of the typed text, so a search can run with no input at all.
 */
@Composable
private fun SearchTop(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    focusRequester: FocusRequester,
    onKeywordChange: (focus: Boolean, value: TextFieldValue) -> Unit,
    tips: List<String>? = null,
    currentTips: String = "",
    currentTipsIndex: Int = 0,
    onTipsChange: (index: Int) -> Unit,
    onSearch: (keyword: String) -> Unit,
    onClearEditText: () -> Unit,
    onBack: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShIconButton(
            painter = painterResource(id = R.mipmap.icon_back),
            modifier = Modifier.padding(horizontal = 17.dp, vertical = 4.dp),
            iconModifier = Modifier.width(10.dp).height(18.dp),
            tag = "SEARCH_MAIN_BACK_CLICK",
            onClick = { onBack() }
        )
        // weight(1f) gives the field all width left between the back button and the search label.
        // A 13dp radius on a 27dp height rounds the ends fully.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(27.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(ZjmsPlatformTheme.colors.editBackground)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                painter = painterResource(
                    id = R.mipmap.icon_search
                ),
                modifier = Modifier.size(16.dp)
            )
            HorizontalSpace(width = 8.dp)
            // Every edit reports focus as true. Input is limited by MaxLengthByteFilter(20) and
            // NoInputSpaceFilter.
            EditText(
                value = value,
                onValueChange = { onKeywordChange(true, it) },
                modifier = Modifier
                    .weight(1f)
                    .focusable()
                    .focusRequester(focusRequester),
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp
                ),
                inputFilters = mutableListOf<InputFilter>(MaxLengthByteFilter(20), NoInputSpaceFilter()),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Search,
                    keyboardType = KeyboardType.Text
                ),
                keyboardActions = KeyboardActions(onSearch = {
                    //销毁软键盘
                    onKeywordChange(false, value)
                    onSearch(if (value.text.isEmpty()) currentTips else value.text)
                }),
                singleLine = true,
                cursorBrush = SolidColor(ZjmsPlatformTheme.colors.cursor),
                elementDecoration = {
                    // Hint text taken from the current search tip
                    if (!tips.isNullOrEmpty()) {
                        // The hint is taken from tips by currentTipsIndex, while a search with
                        // empty input sends currentTips. The caller must keep the two in step, or
                        // the user sees one tip and searches another. An index outside tips shows
                        // an empty hint.
                        Text(
                            text = tips.getOrElse(currentTipsIndex) { "" },
                            fontSize = 14.sp
                        )
                    }
                })
            //当前文本长度大于0 展示清空按钮
            if (value.text.isNotEmpty()) {
                // Clearing the text is left to onClearEditText. This button only shows while there
                // is text to clear.
                Box(
                    modifier = Modifier
                        .padding(6.dp)
                        .shSingleClickable(onClick = { onClearEditText() }),
                    contentAlignment = Alignment.TopStart
                ) {
                    ShIcon(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(
                            id = R.mipmap.main_icon_clear_edit
                        )
                    )
                }
            }

        }
        // The tracked keyword is worked out when this composes, with the same fallback to
        // currentTips as the search. onKeywordChange(false, value) runs before onSearch, just as
        // on the keyboard search action, and leaves the text unchanged.
        Text(
            modifier = Modifier
                .shSingleClickable(
                    tag = "SEARCH_MAIN_SEARCH_CLICK",
                    trackData = mutableMapOf(
                        "keyword" to if (value.text.isEmpty()) currentTips else value.text
                    ),
                    onClick = {
                        onKeywordChange(false, value)
                        onSearch(if (value.text.isEmpty()) currentTips else value.text)
                    })
                .padding(start = 9.dp, end = 21.dp),
            text = "搜索",
            color = color49A984,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
