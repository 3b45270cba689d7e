/*
 * Holds the Compose-side state of a rich text editor and forwards formatting commands to an
 * attached RichEditText. The editor reference is internal and is not assigned in this class; until
 * it is set, every command is a no-op through the null-safe calls. Selections reported by the
 * listener are stored here and used as the insertion point for images, while font-style and quote
 * changes go to the constructor callbacks. Only init, size and the selection are saved; a restored
 * instance starts with empty callbacks and no editor.
 */
package com.sh.baseui.richtext

import android.net.Uri
import android.text.Editable
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.setValue
import com.sh.baseui.emoji.emojis
import com.sh.baseui.richtext.richedittext.CustomHtml
import com.sh.baseui.richtext.richedittext.RichEditText
import com.sh.baseui.richtext.richedittext.bean.FontStyle

/**
 * 富文本状态
 *
 */
class RichTextEditorState(
    internal var onFontStyleChange: (FontStyle) -> Unit = {},
    internal var onQuoteChange: (isQuote: Boolean) -> Unit = {},
) {

    // Restore casts each entry back to the type it was saved with, so both sides must use these
    // same keys and value types.
    companion object {
        private const val KEY_INIT = "init"
        private const val KEY_WIDTH = "width"
        private const val KEY_HEIGHT = "height"
        private const val KEY_SELECTION_START = "selectionStart"
        private const val KEY_SELECTION_END = "selectionEnd"

        /**
         * 保存与重启过程在过度拉伸界面时有用，会丢失一些状态 <br/>
         */
        val Saver = mapSaver(
            save = { state ->
                mapOf(
                    KEY_INIT to state.init,
                    KEY_WIDTH to state.size.first,
                    KEY_HEIGHT to state.size.second,
                    KEY_SELECTION_START to state.selectionStart,
                    KEY_SELECTION_END to state.selectionEnd
                )
            },
            restore = { map ->
                val init = map[KEY_INIT] as Boolean
                val width = map[KEY_WIDTH] as Int
                val height = map[KEY_HEIGHT] as Int
                val selectionStart = map[KEY_SELECTION_START] as Int
                val selectionEnd = map[KEY_SELECTION_END] as Int
                Log.e("TAG", "restore.start=$selectionStart,end=$selectionEnd")
                RichTextEditorState().also { state ->
                    state.init = init
                    state.size = Pair(width, height)
                    state.selectionStart = selectionStart
                    state.selectionEnd = selectionEnd
                }
            }
        )
    }

    /**
     * 富文本编辑器初始化内容
     */
    var initContent by mutableStateOf("")

    /**
     * 富文本编辑器 用于初始化一次 <br/>
     * 正常界面流程，该字段始终不变 <br/>
     * 但中断了界面流程，如使用了[exclude-from-recents],横向拉伸等引起界面重建，就要用到此字段 <br/>
     */
    var init = false

    /**
     * 富文本编辑器
     */
    internal var editor: RichEditText? = null

    /**
     * 当前的字数
     */
    var wordCount by mutableIntStateOf(0)

    /**
     * 当前选择文本的开始位置
     */
    var selectionStart: Int = -1

    /**
     * 当前选择文本的结束位置
     */
    var selectionEnd: Int = -1

    /**
     * 编辑器的宽高
     */
    var size: Pair<Int, Int> = Pair(0, 0)

    // The explicit name avoids a JVM clash with the setter generated for the size property, which
    // has the same setSize(Pair) signature.
    @JvmName("changeSize")
    fun setSize(size: Pair<Int, Int>) {
        this.size = size
    }

    /**
     * RichEditText 选择事件
     */
    internal val onSelectChangeListener = object :
        RichEditText.OnSelectChangeListener {
        // Reads the callback property at call time, so reassigning onFontStyleChange takes effect
        // without rebuilding this listener.
        override fun onFontStyleChang(fontStyle: FontStyle) {
            onFontStyleChange(fontStyle)
        }

        // Both values stay -1 until the editor reports a selection; setImage inserts at the stored
        // start.
        override fun onSelect(start: Int, end: Int) {
            Log.d("TAG", "start=$start,end=$end")
            selectionStart = start
            selectionEnd = end
        }

        override fun onQuoteChange(isQuote: Boolean) {
            onQuoteChange.invoke(isQuote)
        }
    }

    /**
     * 更新字数
     */
    fun changeWordCount(editable: Editable) {
        // 把资源文件中的表情变成 1 个字符，方便计算
        var str = editable.toString().replace("[img]", "").replace("\n", "").replace(" ", "")
        // Each emoji key counts as one character; for example, "ab" followed by a space, an [img]
        // tag, a line break and one emoji key leaves "ab1", a count of 3.
        emojis.forEach {
            str = str.replace(it.key, "1")
        }
        wordCount = str.length
    }

    /**
     * 设置文字样式
     */
    fun setBold(bold: Boolean) {
        // This setter and the other style setters do nothing while no editor is attached.
        editor?.setBold(bold)
    }

    fun setItalic(italic: Boolean) {
        editor?.setItalic(italic)
    }

    fun setQuote(quote: Boolean) {
        // A value of true wraps the text in a block quote, and false removes it.
        if (quote) editor?.setBlockQuote() else editor?.removeBlockQuote()
    }

    fun setUnderline(underline: Boolean) {
        editor?.setUnderline(underline)
    }

    /**
     * 设置图片
     */
    fun setImage(path: String) {
        // Passes the stored editor width and the last reported selection start to the editor along
        // with the image.
        editor?.setImg(path, size.first, selectionStart)
    }

    fun setImage(uri: Uri) {
        editor?.setImg(uri, size.first, selectionStart)
    }

    /**
     * 获取原始的富文本，包含标签等
     */
    fun getEditable(): Editable? = editor?.text

    /**
     * 获取原始的富文本，包含标签等
     */
    fun getOriginalContent(): String = editor?.text.toString()

    /**
     * 获取 html 文本 , 并且标签替换自定义标签 [img]
     */
    fun getHtmlContent(): String = CustomHtml.toHtml(editor?.text, 0)
}
