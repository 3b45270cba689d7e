/*
 * Compose building blocks for friend screens: a search bar that searches after a typing pause, an
 * avatar header with nickname and user ID, and a rounded add-friend button. SearchInput holds no
 * text state of its own: the caller owns the TextFieldValue, gets each edit through
 * onKeywordChange and passes the new value back in. A search fires either when typing pauses or
 * when the keyboard's search key is pressed. UserInfoHead and FriendAddedButton only draw their
 * content and pass clicks on.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmine.R

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay

@Composable
fun SearchInput(
    keyword: TextFieldValue,
    onKeywordChange: (TextFieldValue) -> Unit,
    onSearch: (String) -> Unit = {}
) {
    // Holding onSearch in updated state lets the delayed effect call the newest lambda the caller
    // passed, even if it changed during the wait, without restarting the timer.
    val latestOnSearch = rememberUpdatedState(onSearch)

    // Debounce: search only once the text has stopped changing for a short while.
    LaunchedEffect(keyword.text) {
        // Empty text never searches, so clearing the field or deleting the last character sends no
        // query.
        if (keyword.text.isNotEmpty()) {
            // The effect is keyed on the text, so each edit cancels the pending delay and starts a
            // new one. Typing "a", "ab", "abc" less than 300 ms apart gives one call with "abc",
            // 300 ms after the last key. Cursor-only moves keep the same text and do not restart
            // it.
            delay(SEARCH_DEBOUNCE_MILLIS.toDuration(DurationUnit.MILLISECONDS))
            latestOnSearch.value(keyword.text)
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp)
            .height(27.dp)
            .clip(RoundedCornerShape(13.dp))
            .background(ZjmsPlatformTheme.colors.editBackground)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShIcon(
            painter = painterResource(com.sh.bridge.R.mipmap.icon_search),
            modifier = Modifier.size(16.dp)
        )
        HorizontalSpace(8.dp)
        EditText(
            value = keyword,
            onValueChange = onKeywordChange,
            modifier = Modifier.weight(1f).focusable(),
            textStyle = TextStyle.Default.copy(
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 12.sp
            ),
            filters = mutableListOf(
                MaxLengthByteFilter(20),
                NoInputSpaceFilter()
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(onSearch = {
                if (keyword.text.isNotEmpty()) {
                    // The keyboard search key searches at once with the current text, without
                    // waiting for the debounce timer.
                    onSearch(keyword.text)
                }
            }),
            singleLine = true,
            cursorBrush = SolidColor(ZjmsPlatformTheme.colors.cursor),
            placeholder = {}
        )
        // The clear button exists only while there is text. Tapping it sends an empty
        // TextFieldValue, which also resets the selection. The text key then changes, which
        // cancels any pending search, and the empty value starts none.
        if (keyword.text.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .padding(start = 6.dp)
                    .shSingleClickable(onClick = {
                        onKeywordChange(TextFieldValue(""))
                    })
            ) {
                ShIcon(
                    painter = painterResource(com.sh.bridge.R.mipmap.main_icon_clear_edit),
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

/**
 * Pause in milliseconds that typing must hold before SearchInput runs a search.
 */
private const val SEARCH_DEBOUNCE_MILLIS = 300L

@Composable
fun UserInfoHead(headImage: String, nickname: String, userId: String) {
    Row(
        modifier = Modifier.height(32.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        // The head image path goes through FileUrlUtil.joinUrl before loading and is clipped to a
        // 32 dp circle the same height as the row.
        ShImage(
            model = FileUrlUtil.joinUrl(headImage),
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
        )
        HorizontalSpace(19.dp)
        // The column fills the 32 dp row height, and SpaceBetween puts the nickname at the top
        // edge and the user ID at the bottom.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = nickname, fontSize = 14.sp, color = ZjmsPlatformTheme.colors.text1Color)
            Text(text = userId, fontSize = 10.sp, color = ZjmsPlatformTheme.colors.text2Color)
        }
    }
}

@Composable
fun FriendAddedButton(
    modifier: Modifier = Modifier,
    corner: Dp = 12.dp,
    space: Dp = 3.dp,
    textSize: TextUnit = 12.sp,
    onClick: () -> Unit
) {
    // Clipping comes before the background so the dark fill follows the rounded corners. The click
    // handler wraps the whole pill, icon and label alike.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(corner))
            .background(color = Color(0xFF325659))
            .shSingleNoRippleClickable(onClick = { onClick() }),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Crop scales the icon to fill the 13 by 16 dp box and cuts off whatever overflows.
        Image(
            painter = painterResource(R.mipmap.icon_add_friends_blue),
            contentDescription = null,
            modifier = Modifier.size(width = 13.dp, height = 16.dp),
            contentScale = ContentScale.Crop
        )
        // The space parameter sets the gap between icon and label, 3 dp by default.
        HorizontalSpace(space)
        Text("好友", color = Color.White, fontSize = textSize)
    }
}
