/*
 * Robolectric tests of the emoji helpers on plain Editables. inputEmoji stores an emoji as its
 * bracketed key text covered by an EmojiImageSpan, and deleteEmoji removes a whole key or a
 * selection. replaceEmojiToSpanned rebuilds spans from saved text, and MaxLengthFilter caps what
 * an EditText accepts.
 */
package com.sh.baseui

import android.app.Application
import android.text.Editable
import android.text.Selection
import android.widget.EditText
import com.sh.baseui.emoji.EmojiImageSpan
import com.sh.baseui.emoji.EmojiUtils
import com.sh.baseui.emoji.deleteEmoji
import com.sh.baseui.emoji.effectiveLength
import com.sh.baseui.emoji.emojis
import com.sh.baseui.emoji.inputEmoji
import com.sh.baseui.emoji.ui.MaxLengthFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmojiRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The "[OK]" key is four characters long, and the offsets in the tests below rely on that.
     */
    private val ok = emojis.first { it.key == "[OK]" }

    private fun editable(text: String, cursor: Int): Editable =
        Editable.Factory.getInstance().newEditable(text).also { Selection.setSelection(it, cursor) }

    @Test
    fun insertedEmojiIsOneCharacterAndDeletesWhole() {
        val span = EmojiUtils.createEmojiSpan(app, ok)
        // Inserting at offset 1 of "ab" puts the key at offsets 1..5 and moves the cursor to 1 + 4
        // = 5.
        val typed = inputEmoji(editable("ab", 1), ok, span)

        assertEquals("a[OK]b", typed.toString())
        assertEquals(5, Selection.getSelectionStart(typed))
        assertEquals(1, typed.getSpanStart(span))
        assertEquals(5, typed.getSpanEnd(span))
        // effectiveLength counts a, the emoji and b as one each, giving 3 instead of the six raw
        // characters.
        assertEquals(3, typed.effectiveLength())

        // Backspace after the emoji removes all four characters of its key.
        val deleted = deleteEmoji(typed)
        assertEquals("ab", deleted.toString())
        assertEquals(1, Selection.getSelectionStart(deleted))
        assertEquals(0, deleted.getSpans(0, deleted.length, EmojiImageSpan::class.java).size)

        // Backspace at the very start leaves the text as it is.
        val atStart = editable("ab", 0)
        // assertSame: with nothing before the cursor, the same Editable comes back rather than a
        // new one.
        assertSame(atStart, deleteEmoji(atStart))
    }

    @Test
    fun selectionsDeleteWhicheverWayTheyWereDragged() {
        // Dragged backwards, the anchor (3) lies after the cursor (1).
        val backwards = Editable.Factory.getInstance().newEditable("abcd").also { Selection.setSelection(it, 3, 1) }
        // The anchor and cursor are swapped, yet offsets 1..3 ("bc") are still removed.
        assertEquals("ad", deleteEmoji(backwards).toString())

        // A selection that starts inside the only emoji and ends past it leaves that emoji out.
        val typed = inputEmoji(editable("ab", 1), ok, EmojiUtils.createEmojiSpan(app, ok))
        // Offsets 2..6 of "a[OK]b" cover "OK]b", so removing them leaves "a[".
        Selection.setSelection(typed, 2, 6)
        assertEquals("a[", deleteEmoji(typed).toString())
    }

    @Test
    fun savedTextGetsEmojiSpansBack() {
        val spanned = EmojiUtils.replaceEmojiToSpanned(app, "x[OK]y[谢谢]")
        val spans = spanned.getSpans(0, spanned.length, EmojiImageSpan::class.java)
        assertEquals(listOf("[OK]", "[谢谢]"), spans.sortedBy { spanned.getSpanStart(it) }.map { it.emoji.key })
        // x, [OK], y and [谢谢] count as one each, giving 4.
        assertEquals(4, spanned.effectiveLength())
    }

    @Test
    fun maxLengthCutsInputAndReportsTheLimit() {
        val reported = mutableListOf<Int>()
        val field = EditText(app).apply { filters = arrayOf(MaxLengthFilter(5) { reported += it }) }

        // The seven characters are cut to five, and the limit 5 is reported once. Appending "h" to
        // the full field then adds nothing and reports 5 again, which gives [5, 5].
        field.setText("abcdefg")
        assertEquals("abcde", field.text.toString())

        field.text.append("h")
        assertEquals("abcde", field.text.toString())
        assertEquals(listOf(5, 5), reported)
    }
}
