/*
 * Robolectric tests of RichEditText and CustomHtml. Styles set on the editor are checked through
 * CustomHtml.toHtml, and an image goes through toHtml and fromHtml and back. getBodyContent and
 * appendMapDetailHtml turn page HTML into display HTML. Each test gets a fresh editor, whose
 * listener collects every reported FontStyle into styles.
 */
package com.sh.baseui

import android.app.Application
import android.graphics.Bitmap
import android.text.Html
import android.text.style.ImageSpan
import com.sh.baseui.richtext.richedittext.CustomHtml
import com.sh.baseui.richtext.richedittext.RichEditText
import com.sh.baseui.richtext.richedittext.SpanKeys
import com.sh.baseui.richtext.richedittext.bean.FontStyle
import com.sh.baseui.richtext.richedittext.bean.RichImageSpan
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RichTextRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    private val styles = mutableListOf<FontStyle>()
    private val editor = RichEditText(app).apply {
        setOnSelectChangeListener(object : RichEditText.OnSelectChangeListener {
            override fun onFontStyleChang(fontStyle: FontStyle) {
                styles += fontStyle
            }

            override fun onSelect(start: Int, end: Int) = Unit
            override fun onQuoteChange(isQuote: Boolean) = Unit
        })
    }

    @Test
    fun stylesApplyToSelectionAndToWhatIsTypedNext() {
        editor.setText("hello world")
        editor.setSelection(0, 5)
        editor.setBold(true)
        // Bold on offsets 0..5 wraps just "hello" in the HTML.
        assertTrue(CustomHtml.toHtml(editor.text, 0).contains("<b>hello</b>"))

        editor.setSelection(editor.length())
        // With a collapsed cursor at the end, italic applies to what is typed next. The appended
        // "!" is italic, and bold does not spread beyond "hello".
        editor.setItalic(true)
        editor.text.append("!")
        val html = CustomHtml.toHtml(editor.text, 0)
        assertTrue(html, html.contains("<i>!</i>"))
        assertFalse(html, html.contains("<b>hello world"))

        // The cursor inside the bold word reports bold, and a bold selection can be undone.
        editor.setSelection(2)
        // The cursor at offset 2, inside the bold word, makes the listener report a FontStyle with
        // isBold set.
        assertTrue(styles.last().isBold)
        editor.setSelection(0, 5)
        editor.setBold(false)
        assertFalse(CustomHtml.toHtml(editor.text, 0).contains("<b>"))
    }

    @Test
    fun imagesAreImgTagsInHtmlAndImgKeysInTheEditor() {
        val file = File(app.cacheDir, "photo.png")
        // This writes a real 40x20 PNG to the cache directory, so setImg is given the path of an
        // existing image.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        editor.setText("ab")
        editor.setImg(file.path, 100, 1)

        val text = editor.text
        // The image gets its own line: its key text sits between two newlines, so its span starts
        // at offset 2, right after "a\n".
        assertEquals("a\n${SpanKeys.IMAGE_SPAN}\nb", text.toString())
        val span = text.getSpans(0, text.length, RichImageSpan::class.java).single()
        assertEquals(2, text.getSpanStart(span))
        val html = CustomHtml.toHtml(text, 0)
        assertTrue(html, html.contains("<img class=\"editor-img-content\" src=\"file://${file.path}\">"))

        // Parsing the HTML back yields one ImageSpan that covers exactly the IMAGE_SPAN key text,
        // the same form the editor holds.
        val back = CustomHtml.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, null)
        val image = back.getSpans(0, back.length, ImageSpan::class.java).single()
        assertEquals(SpanKeys.IMAGE_SPAN, back.subSequence(back.getSpanStart(image), back.getSpanEnd(image)).toString())
    }

    @Test
    fun pagesGetTheirBodyWithEmojiImages() {
        val body = CustomHtml.getBodyContent("<html><body><p>hi[OK]</p><img src=\"a.png\"></body></html>")
        // Only the inner HTML of body is kept, and "[OK]" becomes an img with the emoji class
        // pointing into the app's assets.
        assertEquals("<p>hi<img class=\"emoji\" src=\"file:///android_asset/emoji/OK.png\"/></p><img src=\"a.png\">", body)
        val page = CustomHtml.appendMapDetailHtml(body)
        // appendMapDetailHtml gives the plain image the enlarge-image class, while the emoji img
        // keeps its own class.
        assertTrue(page.contains("<img class=\"enlarge-image\" src=\"a.png\">"))
        assertTrue(page.contains("<img class=\"emoji\""))
    }
}
