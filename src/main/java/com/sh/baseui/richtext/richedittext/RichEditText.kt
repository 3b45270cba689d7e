package com.sh.baseui.richtext.richedittext

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.QuoteSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.EditText
import com.sh.baseui.richtext.richedittext.bean.FontStyle
import com.sh.baseui.richtext.richedittext.bean.RichImageSpan
import java.io.File
import java.io.InputStream

/**
 * EditText with bold, italic, underline, quoted paragraphs and images. A style set while text is
 * selected applies to the selection; it also applies to what is typed next, until the cursor
 * moves, when the styles follow the text before the cursor again. Every cursor move is reported
 * with the styles there. An image is the text [SpanKeys.IMAGE_SPAN] under a [RichImageSpan], on a
 * line of its own.
 */
class RichEditText(context: Context) : EditText(context) {

    interface OnSelectChangeListener {
        fun onFontStyleChang(fontStyle: FontStyle)
        fun onSelect(start: Int, end: Int)
        fun onQuoteChange(isQuote: Boolean)
    }

    private var selectChangeListener: OnSelectChangeListener? = null
    private var spanChangeListener: ((Editable?) -> Unit)? = null
    private var bold = false
    private var italic = false
    private var underline = false
    // True while setText runs, so replaced content keeps its own styles.
    private var replacing = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (replacing || count <= 0) return
                val end = start + count
                setStyleIn(start, end, bold, ::isBold) { StyleSpan(Typeface.BOLD) }
                setStyleIn(start, end, italic, ::isItalic) { StyleSpan(Typeface.ITALIC) }
                setStyleIn(start, end, underline, { it is UnderlineSpan }) { UnderlineSpan() }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun setOnSelectChangeListener(listener: OnSelectChangeListener?) {
        selectChangeListener = listener
    }

    fun setOnSpanChangeListener(listener: (Editable?) -> Unit) {
        spanChangeListener = listener
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        replacing = true
        super.setText(text, type)
        replacing = false
    }

    fun setBold(isBold: Boolean) {
        bold = isBold
        styleSelection(isBold, ::isBold) { StyleSpan(Typeface.BOLD) }
    }

    fun setItalic(isItalic: Boolean) {
        italic = isItalic
        styleSelection(isItalic, ::isItalic) { StyleSpan(Typeface.ITALIC) }
    }

    fun setUnderline(isUnderline: Boolean) {
        underline = isUnderline
        styleSelection(isUnderline, { it is UnderlineSpan }) { UnderlineSpan() }
    }

    /**
     * Quotes the paragraphs the selection touches.
     */
    fun setBlockQuote() {
        val editable = text ?: return
        val (start, end) = paragraph(editable)
        editable.getSpans(start, end, QuoteSpan::class.java).forEach { editable.removeSpan(it) }
        // Inclusive at the end of the text, so text typed at the end of the last paragraph stays quoted.
        val flags = if (end > start && editable[end - 1] == '\n') Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        else Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        editable.setSpan(QuoteSpan(QUOTE_COLOR), start, end, flags)
        spanChangeListener?.invoke(editable)
        selectChangeListener?.onQuoteChange(true)
    }

    fun removeBlockQuote() {
        val editable = text ?: return
        val (start, end) = paragraph(editable)
        editable.getSpans(start, end, QuoteSpan::class.java).forEach { editable.removeSpan(it) }
        spanChangeListener?.invoke(editable)
        selectChangeListener?.onQuoteChange(false)
    }

    /**
     * Inserts the image file at path (a path or a file:// / content:// url) at start (the cursor
     * when start is -1), scaled down to width.
     */
    fun setImg(path: String, width: Int, start: Int) {
        val uri = if (path.startsWith("content://") || path.startsWith("file://")) Uri.parse(path)
        else Uri.fromFile(File(path))
        setImg(uri, width, start)
    }

    fun setImg(uri: Uri, width: Int, start: Int) {
        val target = if (width > 0) width else resources.displayMetrics.widthPixels
        val bitmap = open(uri)?.use { RichEditImageGetter.decodeSampled(it, target) } ?: return
        val span = RichImageSpan(context, RichEditImageGetter.fitWidth(bitmap, target), uri)
        val editable = text ?: return
        var at = if (start in 0..editable.length) start else selectionStart.coerceIn(0, editable.length)
        if (at > 0 && editable[at - 1] != '\n') {
            editable.insert(at, "\n")
            at++
        }
        editable.insert(at, SpanKeys.IMAGE_SPAN + "\n")
        editable.setSpan(span, at, at + SpanKeys.IMAGE_SPAN.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSelection(at + SpanKeys.IMAGE_SPAN.length + 1)
        spanChangeListener?.invoke(editable)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val editable = text ?: return
        // A cursor takes the style of the character before it; a selection that of all of it.
        val from = if (selStart == selEnd) (selStart - 1).coerceAtLeast(0) else selStart
        val to = if (selStart == selEnd) selStart else selEnd
        bold = to > from && covered(editable, from, to, ::isBold)
        italic = to > from && covered(editable, from, to, ::isItalic)
        underline = to > from && covered(editable, from, to) { it is UnderlineSpan }
        val listener = selectChangeListener ?: return
        listener.onSelect(selStart, selEnd)
        listener.onFontStyleChang(currentFontStyle())
        val (start, end) = paragraph(editable)
        listener.onQuoteChange(editable.getSpans(start, end, QuoteSpan::class.java).isNotEmpty())
    }

    private fun styleSelection(on: Boolean, matches: (Any) -> Boolean, create: () -> Any) {
        if (selectionStart < selectionEnd) {
            setStyleIn(selectionStart, selectionEnd, on, matches, create)
            spanChangeListener?.invoke(text)
        }
        selectChangeListener?.onFontStyleChang(currentFontStyle())
    }

    /**
     * Takes start..end out of every matching span (keeping the parts outside it), then covers it
     * with a new span when on.
     */
    private fun setStyleIn(start: Int, end: Int, on: Boolean, matches: (Any) -> Boolean, create: () -> Any) {
        val editable = text ?: return
        editable.getSpans(start, end, Any::class.java).filter(matches).forEach { span ->
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            editable.removeSpan(span)
            if (spanStart < start) editable.setSpan(create(), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (spanEnd > end) editable.setSpan(create(), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (on) editable.setSpan(create(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun covered(editable: Editable, from: Int, to: Int, matches: (Any) -> Boolean): Boolean =
        (from until to).all { i ->
            editable.getSpans(i, i + 1, Any::class.java).any {
                matches(it) && editable.getSpanStart(it) <= i && editable.getSpanEnd(it) >= i + 1
            }
        }

    /**
     * From the start of the line holding the selection start to the end of the line holding its
     * end, the line break included.
     */
    private fun paragraph(editable: Editable): Pair<Int, Int> {
        val s = selectionStart.coerceIn(0, editable.length)
        val e = selectionEnd.coerceIn(s, editable.length)
        val start = editable.lastIndexOf('\n', (s - 1).coerceAtLeast(0)).let { if (it < 0 || s == 0) 0 else it + 1 }
        val end = editable.indexOf('\n', e).let { if (it < 0) editable.length else it + 1 }
        return start to end
    }

    private fun currentFontStyle() = FontStyle().also {
        it.isBold = bold
        it.isItalic = italic
        it.isUnderline = underline
        it.fontSize = FontStyle.NORMAL
    }

    private fun open(uri: Uri): InputStream? = runCatching {
        if (uri.scheme == "file") File(uri.path ?: "").inputStream() else context.contentResolver.openInputStream(uri)
    }.getOrNull()

    private companion object {
        const val QUOTE_COLOR = 0xFF878787.toInt()
    }
}

private fun isBold(span: Any) = span is StyleSpan && span.style == Typeface.BOLD

private fun isItalic(span: Any) = span is StyleSpan && span.style == Typeface.ITALIC
