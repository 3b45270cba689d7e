/*
 * Translates the EditText cursor into layout line indexes and back into character offsets.
 * getCurrentCursorLine returns a visual line or -1, and getThisLineEnd turns -1 back into -1.
 * getThisLineStart walks a wrapped line back to the start of its newline-separated paragraph. All
 * three read editText.layout, which is null until the view has been laid out.
 */
package com.sh.baseui.richtext.richedittext

import android.text.Layout
import android.text.Selection
import android.widget.EditText

object Util {
    /**
     * 获取光标所在的行
     * @param editText
     * @return 光标在第几个行 ps:-1:代表不存在
     */
    @JvmStatic
    fun getCurrentCursorLine(editText: EditText): Int {
        val selectionStart = Selection.getSelectionStart(editText.text)
        val layout = editText.layout
        if (layout == null) return -1
        // A missing selection (-1) yields -1 instead of a line lookup.
        return if (selectionStart != -1) layout.getLineForOffset(selectionStart) else -1
    }

    /**
     * 获取当前行开始位置,如果在row=0则获取row=0的开始位置
     * @param editText
     * @param currentLine 当前行
     */
    @JvmStatic
    fun getThisLineStart(editText: EditText, currentLine: Int): Int {
        var _currentLine = currentLine
        val layout = editText.layout
        if (_currentLine > 0) {
            var lineStart = layout.getLineStart(_currentLine)
            if (lineStart > 0) {
                var lineEnd = editText.text.toString()[lineStart - 1]
                while (lineEnd != '\n') {
                    if (_currentLine > 0) {
                        _currentLine = _currentLine - 1
                        lineStart = layout.getLineStart(_currentLine)
                        if (lineStart > 1) {
                            lineEnd = editText.text.toString()[lineStart - 1]
                        } else {
                            break
                        }
                    }
                }
                return lineStart
            }
            return lineStart
        }
        return 0
    }

    /**
     * 获取当前行结束位置
     * @param editText
     * @param currentLine 当前行
     * @return -1代表不存在
     */
    @JvmStatic
    fun getThisLineEnd(editText: EditText, currentLine: Int): Int {
        val layout = editText.layout
        return if (-1 != currentLine) {
            layout.getLineEnd(currentLine)
        } else -1
    }
}
