/*
 * Draws a chat text field with an emoji toggle button and keeps the area below it sized so that
 * switching between the soft keyboard and the emoji panel does not make the layout jump. The
 * area's height is the larger of two values: the keyboard space measured from the IME inset, and
 * an animated emoji panel height. The keepEmojiPanel flag holds the panel space open while the
 * keyboard rises, and a timed effect clears it. ShChatInputState carries the showKeyboard,
 * showEmoji and keepEmojiPanel flags that the focus handler, the toggle button and the effects all
 * read and write.
 */
package com.sh.bridge.ui.component

import android.text.Editable
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.emoji.deleteEmoji
import com.sh.baseui.emoji.inputEmoji
import com.sh.baseui.emoji.ui.EmojiBox
import com.sh.baseui.emoji.ui.EmojiEditText
import com.sh.baseui.emoji.ui.rememberEmojiEditTextState
import com.sh.bridge.R
import com.sh.bridge.ui.theme.Color777777
import com.sh.core.utils.CommonUtil
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

@Composable
fun rememberShChatInputState(
    contentForSend: Editable,
    initialShowKeyboard: Boolean = false
): ShChatInputState {
    // The remember block has no keys, so the ShChatInputState and its text state are built once.
    // Later changes to contentForSend or initialShowKeyboard do not reach the existing state
    // object.
    val emojiEditTextState = rememberEmojiEditTextState(contentForSend)
    return remember {
        ShChatInputState(
            emojiEditTextState = emojiEditTextState,
            initialShowKeyboard = initialShowKeyboard
        )
    }
}

@Composable
fun ShChatMessageInput(
    state: ShChatInputState,
    modifier: Modifier = Modifier,
    muted: Boolean = false,
    onContentForSendChange: (Editable) -> Unit,
    onSend: (Editable) -> Unit
) {
    val densityFix = LocalDensity.current
    val emojiEditTextState = state.emojiEditTextState

    val multiline = remember { mutableStateOf(false) }
    // This fixed panel height is also the threshold the keepEmojiPanel effect waits for the
    // keyboard space to reach.
    val emojiPanelHeight = 237.dp
    val navigationBarHeight = WindowInsets.navigationBars
    val keyboardHeight = remember { mutableStateOf(0.dp) }
    val softKeyboardSpaceHeightTarget = remember { mutableStateOf(0.dp) }
    val emojiPanelHeightAnimatable = remember { Animatable(0.dp, Dp.VectorConverter) }
    // It is null before the first inset reading. Only a real change from shown to hidden clears
    // the keyboard space target.
    val lastImeVisible = remember { mutableStateOf<Boolean?>(null) }

    val imeBottomPx = keyboardHeightAsState()
    val imeBottom = imeBottomPx.value

    // Runs again on every change of the IME bottom inset, so keyboard space follows the keyboard
    // as it opens and closes.
    LaunchedEffect(imeBottom) {
        val navBarHeightPx = navigationBarHeight.getBottom(densityFix)
        Log.d(
            "ShChatMessageInput",
            "imeBottomPx=${imeBottomPx.value}, navBarHeightPx=$navBarHeightPx, showKeyboard=${state.showKeyboard}"
        )
        // The IME bottom inset includes the navigation bar, so the keyboard counts as shown only
        // when the inset is larger than the bar.
        val isImeCurrentlyShown = imeBottomPx.value > navBarHeightPx
        if (isImeCurrentlyShown) {
            // The navigation bar is subtracted because the Column already pads for it. For
            // example, 900 px of IME and 130 px of bar at density 2.6 give 346.15 dp − 50 dp =
            // 296.15 dp.
            keyboardHeight.value =
                with(densityFix) { imeBottomPx.value.toDp() - navBarHeightPx.toDp() }.coerceAtLeast(0.dp)
            softKeyboardSpaceHeightTarget.value = keyboardHeight.value
            Log.d("ShChatMessageInput", "update keyboardHeight=${keyboardHeight.value}")
        } else if (lastImeVisible.value == true) {
            // While the keyboard stays hidden, the target keeps its value. It drops to zero only
            // on the first hidden reading after a shown one.
            softKeyboardSpaceHeightTarget.value = 0.dp
        }
        lastImeVisible.value = isImeCurrentlyShown
    }

    // Hold the emoji panel space until the keyboard space has grown to cover it, or 300 ms pass
    LaunchedEffect(state.keepEmojiPanel) {
        if (state.keepEmojiPanel) {
            // In landscape the hold is dropped at once and no wait happens.
            if (CommonUtil.isLandscape()) {
                state.keepEmojiPanel = false
            } else {
                // If the keyboard is shorter than 237 dp, the condition never matches and the 300
                // ms timeout ends the hold instead.
                withTimeoutOrNull(300.milliseconds) {
                    snapshotFlow { softKeyboardSpaceHeightTarget.value }
                        .first { it >= emojiPanelHeight }
                }
                state.keepEmojiPanel = false
            }
        }
    }

    // Growing snaps to the full panel height so the space is there at once. Shrinking slides down
    // over 200 ms.
    LaunchedEffect(state.showEmoji, state.keepEmojiPanel) {
        val targetEmojiPanelHeight = if (state.showEmoji || state.keepEmojiPanel) emojiPanelHeight else 0.dp
        if (targetEmojiPanelHeight > emojiPanelHeightAnimatable.value) {
            emojiPanelHeightAnimatable.snapTo(targetEmojiPanelHeight)
        } else {
            emojiPanelHeightAnimatable.animateTo(targetEmojiPanelHeight, tween(200))
        }
    }

    // Takes the taller of the two, so the keyboard-to-emoji switch stays level. A 296.15 dp
    // keyboard against a 237 dp panel shows 296.15 dp until the keyboard space target returns to
    // zero.
    val displayEmojiPanelHeight = maxOf(emojiPanelHeightAnimatable.value, softKeyboardSpaceHeightTarget.value)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .displayCutoutPadding()
            .navigationBarsPadding()
    ) {
        Row(
            modifier = Modifier.padding(top = 5.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(17.dp)
            Box(
                modifier = Modifier
                    .weight(1f)
                    .defaultMinSize(minHeight = 37.dp)
                    .background(
                        color = Color.White.copy(0.1f),
                        shape = RoundedCornerShape(7.dp)
                    )
                    .onSizeChanged { size ->
                        multiline.value = size.height - 1 > with(densityFix) { 37.dp.toPx() }
                    }
            ) {
                // When muted, the text field is replaced by a fixed notice, and the emoji panel
                // callbacks below check muted because of this.
                if (muted) {
                    Text(
                        text = "您已被禁言，不可发送消息",
                        modifier = Modifier
                            .padding(horizontal = 11.dp)
                            .align(Alignment.CenterStart),
                        color = Color777777,
                        fontSize = 12.sp
                    )
                } else {
                    // After sending from the keyboard, showKeyboard is set to false so the
                    // keyboard closes.
                    EmojiEditText(
                        textState = emojiEditTextState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = 37.dp)
                            .padding(horizontal = 11.dp, vertical = 10.dp),
                        hint = "我有话要说",
                        textColor = Color.White,
                        hintColor = Color777777,
                        textSize = 12.sp,
                        lineSpace = 10.sp,
                        maxLines = 6,
                        maxLength = 500,
                        requestFocus = true,
                        onSend = {
                            emojiEditTextState.text = SpannableStringBuilder("")
                            onSend(it)
                            state.showKeyboard = false
                        },
                        showKeyboard = state.showKeyboard,
                        onContentChanged = { content ->
                            onContentForSendChange(content)
                        },
                        onFocusChanged = {
                            state.showKeyboard = true
                            if (state.showEmoji) {
                                // Focusing the field while the panel is open switches to the
                                // keyboard. keepEmojiPanel holds the panel space until the
                                // keyboard has grown to cover it.
                                state.showEmoji = false
                                state.keepEmojiPanel = true
                            }
                        }
                    )
                }
            }
            HorizontalSpace(7.dp)
            Box(
                modifier = Modifier
                    .clickable {
                        // Opening the panel hides the keyboard and clears any hold, since the
                        // panel itself now fills the space.
                        if (!state.showEmoji) {
                            state.showKeyboard = false
                            state.showEmoji = true
                            state.keepEmojiPanel = false
                        } else {
                            state.showKeyboard = true
                            state.showEmoji = false
                            // Closing the panel asks for the keyboard and sets the hold, so the
                            // area does not collapse before the keyboard arrives.
                            state.keepEmojiPanel = true
                        }
                    }
                    .padding(top = 6.dp, end = 17.dp, bottom = 6.dp)
                    .align(Alignment.Bottom),
            ) {
                ShIcon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(
                        id = if (state.showEmoji) {
                            // While the panel is open, the button shows a keyboard icon because
                            // pressing it switches back to typing.
                            R.mipmap.comment_icon_keyboard
                        } else {
                            R.mipmap.comment_icon_publish_emoji
                        }
                    )
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(displayEmojiPanelHeight)
        ) {
            // The panel stays drawn during the hold. Its own height follows the animation, so
            // while shrinking it can sit inside a taller box.
            if (state.showEmoji || state.keepEmojiPanel) {
                EmojiBox(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .height(emojiPanelHeightAnimatable.value),
                    onDelete = {
                        if (!muted) {
                            // The edited text is assigned back to the state so the field shows the
                            // deletion.
                            emojiEditTextState.text = emojiEditTextState.text.deleteEmoji()
                        }
                    },
                    dynamicColorBleachWhiteColor = true,
                    onSend = {
                        if (!muted) {
                            // Editable.Factory copies the current text into a new Editable before
                            // the field is cleared. The copy is what gets passed to onSend.
                            val content = Editable.Factory.getInstance().newEditable(emojiEditTextState.text)
                            emojiEditTextState.text = SpannableStringBuilder("")
                            onSend(content)
                        }
                    },
                    onInputEmoji = { emoji, span ->
                        if (!muted) {
                            // Emoji taps bypass the field's onContentChanged, so the new content
                            // is reported to onContentForSendChange here.
                            val content = emojiEditTextState.text.inputEmoji(emoji, span)
                            emojiEditTextState.text = content
                            onContentForSendChange(content)
                        }
                    }
                )
            }
        }
    }
}
