/*
 * Wraps an EditText subclass for Compose and keeps its text in sync with an EmojiEditTextState in
 * both directions. When the user types, the text watcher copies the view's Editable into
 * state.text and calls onValueChange. When state.text is changed from outside, the AndroidView
 * update block pushes it back into the view, comparing against the cached string `text`. Cursor
 * moves are mirrored onto state.text, and a soft-keyboard backspace removes a whole ImageSpan
 * emoji at once. Keyboard visibility follows showKeyboard, with retries while the view is not yet
 * attached, and rememberEmojiEditTextState creates a saveable state through
 * EmojiEditTextStateSaver.
 */
package com.sh.baseui.emoji.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Adds a single selection-change callback and an input connection whose backspace deletes whole
 * emoji spans.
 */
class EmojiEditText(context: Context) : EditText(context) {

    /**
     * Holds one listener only, so a second setOnSelectionChanged replaces the first; while it is
     * null, selection changes reach only super.
     */
    private var onSelectionChange: ((Int, Int) -> Unit)? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        onSelectionChange?.invoke(selStart, selEnd)
    }

    fun setOnSelectionChanged(onSelectionChange: (Int, Int) -> Unit) {
        this.onSelectionChange = onSelectionChange
    }

    /**
     * Only deleteSurroundingText is changed; every other call goes to the connection created by
     * super.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        return object : InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // A soft-keyboard backspace arrives as deleteSurroundingText(1, 0). In that case
                // the whole range of an ImageSpan before or around the cursor, or the selected
                // range together with any ImageSpans it touches, is deleted at once.
                if (beforeLength == 1 && afterLength == 0) {
                    // 获取光标开始结束位置
                    val selectionStart = selectionStart
                    val selectionEnd = selectionEnd
                    // With a collapsed cursor, getSpans(c, c) also returns spans that start at c,
                    // so the filter keeps only spans beginning before the cursor; an emoji right
                    // after the cursor is left alone. With a selection, every span touching it is
                    // kept.
                    val selectedImageSpans = text?.getSpans(
                        selectionStart,
                        selectionEnd,
                        ImageSpan::class.java
                    )?.filter { selectionStart != selectionEnd || text!!.getSpanStart(it) < selectionStart }
                    // 删除表情
                    if ((selectedImageSpans?.size ?: 0) > 0) {
                        // Example: "ab[love]" with a span at 2..8 and the cursor at 5 gives start
                        // = min(5, 2) = 2 and end = max(5, 8) = 8, so all six chars go.
                        val start = minOf(selectionStart, selectedImageSpans!!.minOf { text!!.getSpanStart(it) })
                        val end = maxOf(selectionEnd, selectedImageSpans.maxOf { text!!.getSpanEnd(it) })
                        // Returning true reports the delete as handled, so super never removes a
                        // further char.
                        text?.delete(start, end)
                        return true
                    }
                }
                // Other delete sizes, and backspaces with no qualifying span, keep the default
                // behaviour.
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }

}

/**
 * These are top-level, so the 50 ms send window is shared by every instance of the field in the
 * process.
 */
private var debounceDelay = 50L // 防抖延迟的时间（毫秒）
private var lastActionTime  = 0L

/**
 *  描述:
 *      所需状态
 *      eg:
 *          val state = rememberEmojiEditTextState(text)
 *
 *  @param state 所需状态
 *  @param hint 占位文字
 *  @param maxLines 最大上线
 *  @param maxLength 输入的最大值
 *  @param imeActionSend 对发送按钮更改为发送 默认为false maxLines需要设置为1
 *  @param showKeyboard 是否显示键盘
 *  @param onValueChange 监听变化需要自己添加代码
 *                      eg:
 *                          state.text.append("
 *                          [love]")
 *                          return@EmojiEditText
 */
@Composable
fun EmojiEditText(
    state: EmojiEditTextState = remember { EmojiEditTextState() },
    modifier: Modifier = Modifier,
    hint: String? = "输入内容",
    color: Color = Color.White,
    hintColor: Color = Color.Gray,
    fontSize: TextUnit = 13.sp,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    maxLength: Int = -1,
    onExceedLimit: ((Int) -> Unit)? = null,
    imeActionSend: Boolean = false,
    onSend: ((Editable) -> Unit)? = null,
    showKeyboard: Boolean = true,
    onValueChange: (Editable) -> Unit = {},
    textState: EmojiEditTextState = state,
    textColor: Color = color,
    hintTextColor: Color = hintColor,
    textSize: TextUnit = fontSize,
    lineSpace: TextUnit = lineHeight,
    maxEmojiCount: Int = maxLength,
    onBeyondMaxEmoji: ((Int) -> Unit)? = onExceedLimit,
    focus: Boolean = showKeyboard,
    onContentChanged: (Editable) -> Unit = onValueChange,
    onFocusChanged: (() -> Unit)? = null,
    /** Gives the field the focus (without the keyboard) when it first shows. */
    requestFocus: Boolean = false,
    onClick: () -> Unit = onFocusChanged ?: {}
) {
    // The trailing parameters default to the leading ones, and these locals shadow the leading
    // names with the trailing values, so an explicit textColor wins over color; below, only the
    // shadowed names are read.
    val state = textState
    val color = textColor
    val hintColor = hintTextColor
    val fontSize = textSize
    val lineHeight = lineSpace
    val maxLength = maxEmojiCount
    val onExceedLimit = onBeyondMaxEmoji
    val showKeyboard = focus
    val onValueChange = onContentChanged
    val context = LocalContext.current
    val density = LocalDensity.current
    // Last string seen by the text watcher; update compares it with state.text to detect a change
    // made from outside the view.
    var text by remember { mutableStateOf("") } // 用于保存当前的文本内容
    // The listeners are created once inside remember, so they read these holders to call the
    // latest lambdas after recomposition.
    val sendUpdate = rememberUpdatedState(onSend)
    val onValueChangeUpdate = rememberUpdatedState(onValueChange)
    val onClickUpdate = rememberUpdatedState(onClick)
    val onExceedLimitUpdate = rememberUpdatedState(onExceedLimit)

    // Built once per composition; hint, colors, sizes, maxLines, maxLength and imeActionSend are
    // read only here, so later changes to them do not reach the view.
    val editText = remember {
        EmojiEditText(context).apply {
            this.hint = hint
            layoutParams = android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextColor(color.toArgb())
            setHintTextColor(hintColor.toArgb())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, with(density) { fontSize.toPx() })
            if (lineHeight != TextUnit.Unspecified) {
                // Adds lineHeight as extra spacing (multiplier 1) on top of the font's own line
                // height.
                setLineSpacing(with(density) { lineHeight.toPx() }, 1f)
            }
            gravity = Gravity.NO_GRAVITY
            setBackgroundDrawable(null)
            setPadding(0, 0, 0, 0)

            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Span-only changes are skipped. Text pushed in by update also passes this
                    // check, so onValueChange runs for it too and state.text becomes a fresh copy.
                    if (s.toString() != text) {
                        text = s.toString()
                        // A copy, so later edits to the view do not change the Editable held in
                        // state.
                        val newText = Editable.Factory.getInstance().newEditable(s) ?: SpannableStringBuilder("")
                        val selectionStart = Selection.getSelectionStart(s)
                        val selectionEnd = Selection.getSelectionEnd(s)
                        // Without a selection in s, the copy gets none, and update later places
                        // the cursor at the end.
                        if (selectionStart >= 0 && selectionEnd >= 0) {
                            Selection.setSelection(
                                newText,
                                selectionStart.coerceIn(0, newText.length),
                                selectionEnd.coerceIn(0, newText.length)
                            )
                        }
                        state.text = newText
                        // The callback receives the view's live Editable, not the copy, so
                        // appending to it edits the field directly and runs this watcher again.
                        onValueChangeUpdate.value.invoke(s ?: SpannableStringBuilder(""))
                    }
                }
            })

            // Writes the cursor onto state.text in place without reassigning it, so no
            // recomposition follows; update uses the stored position later. This is done only
            // while both strings match, so the positions fit.
            setOnSelectionChanged { selStart, selEnd ->
                if (this.text.toString() == state.text.toString()) {
                    Selection.setSelection(
                        state.text,
                        selStart,
                        selEnd
                    )
                }
            }
            // Turns Enter into a send action on a single line; the listener below handles that
            // action.
            if (imeActionSend) {
                imeOptions = EditorInfo.IME_ACTION_SEND
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                isSingleLine = true
                setHorizontallyScrolling(false)
            }
            setMaxLines(maxLines)
            // 设置最大长度过滤器
            if (maxLength != -1) {
                // -1 means no limit. setFilters replaces any existing filters with this single
                // one, and overflow goes to the latest onExceedLimit.
                setFilters(arrayOf<InputFilter>(MaxLengthFilter(maxLength) { count ->
                    onExceedLimitUpdate.value?.invoke(count)
                }))
            }
            // 设置键盘发送按钮的点击事件
            setOnEditorActionListener { v, actionId, event ->
                if (imeActionSend) {
                    // Reacts to the IME send action or a hardware Enter key-down, and consumes
                    // both.
                    if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                        // 获取当前时间
                        val currentTime = System.currentTimeMillis()
                        // 判断是否在防抖时间内
                        if (currentTime - lastActionTime < debounceDelay) {
                            // Example: sends at 1000 and 1030 ms are 30 ms apart, under 50, so the
                            // second is consumed without calling onSend.
                            return@setOnEditorActionListener true
                        }
                        // Only accepted sends move the timestamp, so ignored presses do not extend
                        // the window.
                        lastActionTime = currentTime
                        // 处理发送按钮的点击事件
                        sendUpdate.value?.invoke(state.text)
                        // onSend gets the state's copy, not the view's live Editable.
                        return@setOnEditorActionListener true
                    }
                }
                // Unhandled actions fall back to the default handling.
                false
            }
            // 设置点击事件
            setOnClickListener {
                // onClick defaults to onFocusChanged, or to a no-op when that is null.
                onClickUpdate.value.invoke()
            }
            // Gaining focus also calls onClick, including focus from the requestFocus effect and
            // from showSoftInputWithRetry.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    onClickUpdate.value.invoke()
                }
            }
        }
    }

    // The factory returns the remembered view, so recomposition does not create a new EditText.
    AndroidView(
        factory = { editText },
        modifier = modifier,
        update = { view ->
            // 仅在文本与状态不一致时更新
            if (text != state.text.toString()) {
                // A state with no selection puts the cursor at the end; otherwise only the
                // selection start is used, so a range becomes a caret. Example: "hi[love]" with no
                // selection gives 8.
                val start = if (Selection.getSelectionStart(state.text) == -1) state.text.length
                else Selection.getSelectionStart(state.text)
                view.setTextKeepState(state.text)
                // coerceIn keeps the cursor inside the view's new length.
                view.setSelection(start.coerceIn(0, view.length()))  // 恢复光标位置
            }
        }
    )

    LaunchedEffect(requestFocus) {
        // post defers the focus request to the view's message queue; it runs again only when
        // requestFocus changes to true.
        if (requestFocus) editText.post { editText.requestFocus() }
    }

    // Keyed on showKeyboard, so it runs on first composition and each time the value flips.
    LaunchedEffect(showKeyboard) {
        Log.d("TAG", "showKeyboard=$showKeyboard")
        if (showKeyboard) {
            // 显示键盘
            showSoftInputWithRetry(editText)
        } else {
            // 隐藏键盘，将隐藏操作延迟到视图附加到窗口后
            editText.post {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }
        }
    }

}

// 显示输入法，带重试机制以等待视图附加到窗口
private fun showSoftInputWithRetry(view: EditText, retries: Int = 8) {
    // Makes at most eight attempts, 80 ms apart, then stops without any report.
    if (retries > 0) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (!view.isAttachedToWindow || view.windowToken == null) {
            // 视图未准备好，稍后再试
            view.postDelayed({ showSoftInputWithRetry(view, retries - 1) }, 80)
        } else {
            // Focus must come first, because the input method only shows for the focused view.
            // showSoftInput returning false schedules another attempt.
            view.requestFocus()
            if (!imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)) {
                // 显示输入法失败，稍后重试
                view.postDelayed({ showSoftInputWithRetry(view, retries - 1) }, 80)
            }
        }
    }
}

@Composable
fun rememberEmojiEditTextState(
    text: Editable
): EmojiEditTextState {
    // Context is handed to the saver so it can rebuild emoji spans on restore.
    val context = LocalContext.current
    // `text` is used only when no saved value exists; after a restore, the saved string wins and
    // the argument is ignored.
    return rememberSaveable(
        saver = EmojiEditTextStateSaver(context)
    ) {
        EmojiEditTextState().also { state ->
            state.text = text
        }
    }
}
