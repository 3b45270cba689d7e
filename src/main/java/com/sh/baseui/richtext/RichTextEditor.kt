/*
 * Hosts a RichEditText view inside Compose and keeps it in step with a caller-held Editable, a
 * RichTextEditorState and an optional ScrollState. The view is built once in the AndroidView
 * factory, where it is registered on the state and given listeners that report edits, span changes
 * and clicks back to the caller. The update block pushes the caller's value into the view when the
 * plain text differs, copies the selection into the state and, once per state, loads the state's
 * HTML content with emoji spans. Edits and focus gains scroll the parent so the cursor line comes
 * into view, and a keyboard flag shows or hides the soft keyboard.
 */
package com.sh.baseui.richtext

import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.sh.baseui.emoji.EmojiUtils
import com.sh.baseui.emoji.getEmojis
import com.sh.baseui.richtext.richedittext.CustomHtml
import com.sh.baseui.richtext.richedittext.RichEditImageGetter
import com.sh.baseui.richtext.richedittext.RichEditText
import kotlinx.coroutines.launch

/**
 * The caller must feed each Editable from onValueChange back in as value; otherwise the update
 * block resets the view to the old text on the next recomposition.
 */
@Composable
fun RichTextEditor(
    state: RichTextEditorState,
    modifier: Modifier = Modifier,
    scrollState: ScrollState? = null,
    parentHeight: Int = 0,
    value: Editable,
    hint: String,
    showKeyboard: Boolean = false,
    hintColor: Color = Color.Gray,
    fontColor: Color = Color.Black,
    fontSize: TextUnit = 18.sp,
    onValueChange: (Editable) -> Unit,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Remembered, so the same view instance survives recomposition and is shared by the factory
    // and the keyboard effect at the end.
    val text = remember { RichEditText(context) }
    // Seeded from the first showKeyboard value; the effect below copies each later change into it,
    // and that drives the keyboard effect.
    val showKeyboardState = remember { mutableStateOf(showKeyboard) }
    LaunchedEffect(showKeyboard) {
        Log.d("TAG", "LaunchedEffect.showKeyboard=$showKeyboard")
        showKeyboardState.value = showKeyboard
    }
    Log.d("TAG", "showKeyboardState=" + showKeyboardState.value)

    Box(contentAlignment = Alignment.TopStart) {
        // The factory runs once, so colours, hint and listeners set here stay fixed; only font
        // size and content are reapplied in update.
        AndroidView(
            factory = {
                state.editor = text
                text.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text.setTextColor(fontColor.toArgb())
                text.setHintTextColor(hintColor.toArgb())
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, with(density) { fontSize.toPx() })
                text.hint = hint

                text.gravity = Gravity.NO_GRAVITY
                text.setBackgroundDrawable(null)
                text.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // A null Editable is replaced with an empty builder, so callers and the
                        // word count never receive null.
                        onValueChange(s ?: SpannableStringBuilder(""))
                        state.changeWordCount(s ?: SpannableStringBuilder(""))
                        if (scrollState != null) {
                            val selectionStart = text.selectionStart
                            val layout = text.layout
                            if (layout != null) {
                                // Line bounds are in the editor's own coordinates; adding
                                // location[1], the editor's screen y, gives the line's on-screen
                                // position for the bounds check below.
                                val line = layout.getLineForOffset(selectionStart)
                                val lineTop = layout.getLineTop(line)
                                val lineBottom = layout.getLineBottom(line)
                                val location = IntArray(2)
                                text.getLocationOnScreen(location)
                                // Cursor line is outside the visible parent area: center it
                                if (lineTop + location[1] < 0 || lineBottom + location[1] > parentHeight) {
                                    // Posted so the scroll runs after the view has handled the
                                    // current edit.
                                    text.post {
                                        scope.launch {
                                            // Shifts the scroll so the cursor line's top lands
                                            // half the editor's height above its current spot;
                                            // with scroll 200, lineTop 900 and height 1000 the
                                            // target is 600, and a negative result is clamped to
                                            // 0.
                                            val targetScroll = scrollState.value + (lineTop - text.height / 2)
                                            scrollState.animateScrollTo(targetScroll.coerceAtLeast(0))
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                text.setOnSelectChangeListener(state.onSelectChangeListener)
                text.setOnSpanChangeListener {
                    // Span-only edits may not change the text watcher's input, so this listener
                    // reports them separately.
                    onValueChange(it!!)
                }
                text.setOnClickListener {
                    onClick.invoke()
                }
                text.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && scrollState != null) {
                        text.post {
                            scope.launch {
                                try {
                                    val layout = text.layout
                                    // Without a layout yet, the target falls back to 0, which
                                    // scrolls toward the editor's top.
                                    val targetY = layout?.getLineTop(layout.getLineForOffset(text.selectionStart)) ?: 0
                                    val targetScroll = scrollState.value + (targetY - text.height / 2)
                                    scrollState.animateScrollTo(targetScroll.coerceAtLeast(0))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                    }
                }
                text
            },
            modifier = modifier
                .onSizeChanged {
                    // Reports the measured pixel size of the view on every size change.
                    state.setSize(it.width to it.height)
                },
            update = {
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    with(density) {
                        fontSize.toPx()
                    }
                )
                if (it.text.toString() != value.toString()) {
                    // Replacing the text makes the text watcher fire, so onValueChange and the
                    // word count run again with the new content.
                    it.setText(value)
                    // A selection is restored only when both ends are known; -1 marks an unset
                    // end.
                    if (state.selectionStart > -1 && state.selectionEnd > -1) {
                        it.setSelection(state.selectionStart, state.selectionEnd)
                    }

                }
                state.selectionStart = it.selectionStart
                state.selectionEnd = it.selectionEnd
                if (!state.init && state.initContent.isNotEmpty()) {
                    // Set before the load so this block runs once per state, even though update
                    // runs on every recomposition.
                    state.init = true
                    // The HTML is parsed into a mutable builder so emoji spans can be attached
                    // before it is shown.
                    val text = SpannableStringBuilder(
                        CustomHtml.fromHtml(
                            state.initContent,
                            Html.FROM_HTML_MODE_LEGACY,
                            RichEditImageGetter(context, it),
                            null
                        )
                    )
                    var start: Int
                    // Each emoji key found in the text gets its own span, applied over exactly the
                    // key's characters.
                    for (emoji in getEmojis()) {
                        start = text.indexOf(emoji.key)
                        while (start != -1) {
                            text.setSpan(
                                EmojiUtils.createEmojiSpan(context, emoji),
                                start,
                                start + emoji.key.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The next search starts one character after this match's start, so
                            // repeated keys are each found until indexOf returns -1.
                            start = text.indexOf(emoji.key, start + 1)
                        }
                    }
                    // Shown through setText, so the loaded content also reaches onValueChange
                    // through the text watcher.
                    it.setText(text)
                }
            })
    }
    val keyboard = LocalSoftwareKeyboardController.current
    // Keyed on the state value, so the keyboard is shown or hidden only when the flag flips, not
    // on every recomposition.
    LaunchedEffect(showKeyboardState.value) {
        Log.d("TAG", "showKeyBoardState=" + showKeyboardState.value)
        if (showKeyboardState.value) {
            // Focus is requested first so the shown keyboard has this editor as its input target.
            text.requestFocusFromTouch()
            keyboard?.show()
        } else {
            keyboard?.hide()
        }
    }
}
