/*
 * Lists the known emoji keys with their PNG asset URLs. Edits Editable text so that each inserted
 * key is covered by an EmojiImageSpan. Insertion and deletion copy the passed text, change the
 * copy, move its cursor and return it, so callers must show the returned Editable. Deletion tries
 * to remove an ImageSpan's whole key rather than part of it. effectiveLength counts each span as
 * one character.
 */
@file:JvmName("EmojiKt")

package com.sh.baseui.emoji

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.Log

/**
 * Prefix of every image value. EmojiUtils.createEmojiSpan keeps only the part after the last
 * slash.
 */
val assetsUrl = "file:///android_asset/emoji"
/**
 * mutableMapOf keeps insertion order, so getEmojis and both EmojiUtils replacers walk the keys in
 * this listed order.
 */
val emojiMap: MutableMap<String, String> = mutableMapOf(
    "[HI你好]" to "${assetsUrl}/HI你好.png",
    "[OK]" to "${assetsUrl}/OK.png",
    "[偷笑]" to "${assetsUrl}/偷笑.png",
    "[再见]" to "${assetsUrl}/再见.png",
    "[加油]" to "${assetsUrl}/加油.png",
    "[可怜兮兮]" to "${assetsUrl}/可怜兮兮.png",
    "[吃瓜]" to "${assetsUrl}/吃瓜.png",
    "[吐血]" to "${assetsUrl}/吐血.png",
    "[哇]" to "${assetsUrl}/哇.png",
    "[哈哈哈哈]" to "${assetsUrl}/哈哈哈哈.png",
    "[哎]" to "${assetsUrl}/哎.png",
    "[坏笑]" to "${assetsUrl}/坏笑.png",
    "[大骂]" to "${assetsUrl}/大骂.png",
    "[头秃]" to "${assetsUrl}/头秃.png",
    "[尴尬]" to "${assetsUrl}/尴尬.png",
    "[微笑]" to "${assetsUrl}/微笑.png",
    "[惊讶]" to "${assetsUrl}/惊讶.png",
    "[拜托]" to "${assetsUrl}/拜托.png",
    "[敲打]" to "${assetsUrl}/敲打.png",
    "[无语]" to "${assetsUrl}/无语.png",
    "[求带]" to "${assetsUrl}/求带.png",
    "[泪奔]" to "${assetsUrl}/泪奔.png",
    "[流泪]" to "${assetsUrl}/流泪.png",
    "[牛哇]" to "${assetsUrl}/牛哇.png",
    "[生气]" to "${assetsUrl}/生气.png",
    "[疑惑]" to "${assetsUrl}/疑惑.png",
    "[羡慕]" to "${assetsUrl}/羡慕.png",
    "[耍酷]" to "${assetsUrl}/耍酷.png",
    "[自闭了]" to "${assetsUrl}/自闭了.png",
    "[衰]" to "${assetsUrl}/衰.png",
    "[裂开]" to "${assetsUrl}/裂开.png",
    "[谢谢]" to "${assetsUrl}/谢谢.png",
)
/**
 * Builds a fresh list in map order, so changes to the list do not touch emojiMap.
 */
fun getEmojis():List<Emoji>{
    val list = mutableListOf<Emoji>()
    emojiMap.forEach { item->
        list.add(Emoji(item.key,item.value))
    }
    return list
}
/**
 * Puts emoji.key at the cursor, or over the selected text, with span covering exactly the key.
 * Example: text "ab" with the cursor at 1 and key "[OK]" gives "a[OK]b", with the span on 1..5 and
 * the cursor at 5.
 */
fun inputEmoji(editable: Editable, emoji: Emoji, span: EmojiImageSpan): Editable {
    var start = Selection.getSelectionStart(editable)
    var end = Selection.getSelectionEnd(editable)
    // With no selection the start reads as -1, which is treated as 0, so the emoji goes at the
    // front.
    if (start == -1){
        start = 0
    }else{
        start = Selection.getSelectionStart(editable)
    }
    if (end == -1){
        end = 0
    }else{
        end = Selection.getSelectionEnd(editable)
    }
    val new = Editable.Factory.getInstance().newEditable(editable)
    // A backward selection (anchor after cursor) is put in order, so insert and replace never get
    // an inverted range.
    if (start > end) { val t = start; start = end; end = t }
    val builder = SpannableStringBuilder(emoji.key)
    // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the key outside the span.
    builder.setSpan(span, 0, emoji.key.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    editable.filters.forEach {
        Log.d("TAG", it.toString())
    }
    if (start == end){
        new.insert(start, builder)
    }else{
        new.replace(start,end,builder)
    }
    // The cursor lands just after the key, measured from the earlier end of the old selection.
    Selection.setSelection(new,start + emoji.key.length)
    return new
}

fun deleteEmoji(editable: Editable): Editable {
    var start = Selection.getSelectionStart(editable)
    var end = Selection.getSelectionEnd(editable)
    if (start == -1){
        start = 0
    }else{
        start = Selection.getSelectionStart(editable)
    }
    if (end == -1){
        end = 0
    }else{
        end = Selection.getSelectionEnd(editable)
    }
    if (start > end) { val t = start; start = end; end = t }
    // With nothing selected and the cursor at the start there is nothing to delete, so the
    // original text is returned unchanged.
    if (start == end && start <= 0) return editable
    val new = Editable.Factory.getInstance().newEditable(editable)
    if (start != end) {
        // getSpans returns every ImageSpan overlapping the selection, including spans that start
        // before it or end after it.
        val spans = editable.getSpans(start, end, ImageSpan::class.java)
        if (spans.isNotEmpty()) {
            // Spans sticking out of the selection are left out; the rest widen the deleted range
            val list = spans.toMutableList()
            if (new.getSpanStart(list.first()) < start) {
                list.removeFirst()
            }
            if (list.isNotEmpty() && new.getSpanEnd(list.last()) > end) {
                list.removeLast()
            }
            list.forEach { span ->
                val s = new.getSpanStart(span)
                val e = new.getSpanEnd(span)
                start = minOf(s, start)
                end = maxOf(e, end)
            }
        }
        new.delete(start, end)
        // This equals start, so the cursor sits where the removed text began.
        val newStart = end - (end - start)
        Selection.setSelection(new, newStart)
    } else {
        // Backspace: remove the whole emoji before the cursor, or a single character
        val spans = editable.getSpans(start - 1, start, ImageSpan::class.java)
        if (spans.isNotEmpty()) {
            // The first span touching the character before the cursor is removed whole. Example:
            // "a[OK]" with the cursor at 5 deletes 1..5, leaving "a" with the cursor at 1.
            start = editable.getSpanStart(spans[0])
            end = editable.getSpanEnd(spans[0])
        } else {
            // With no span there, only the single character before the cursor goes.
            start -= 1
        }
        new.delete(start, end)
        Selection.setSelection(new, end - (end - start))
    }
    return new
}

/**
 * Counts the characters in start..end, with each ImageSpan, clipped to that range, counted as one.
 * Example: "a[OK]b" has length 6, and the span on 1..5 takes off 4 - 1 = 3, giving 3.
 */
fun Spanned.effectiveLength(start: Int = 0, end: Int = this.length): Int {
    var count = end - start
    val allSpan: Array<ImageSpan> = getSpans(start, end, ImageSpan::class.java)
    for (i in allSpan.indices) {
        val span: ImageSpan = allSpan[i]
        val fixedStart = Math.max(getSpanStart(span), start)
        val fixedEnd = Math.min(getSpanEnd(span), end)
        // A span clipped to nothing adds no correction, and a span clipped to one character
        // already counts as one.
        if (fixedEnd > fixedStart) count -= fixedEnd - fixedStart - 1
    }
    return count
}

/** [inputEmoji] called on the text. */
@JvmName("inputEmojiInto")
fun Editable.inputEmoji(emoji: Emoji, span: EmojiImageSpan): Editable = inputEmoji(this, emoji, span)

/** [deleteEmoji] called on the text. */
@JvmName("deleteEmojiFrom")
fun Editable.deleteEmoji(): Editable = deleteEmoji(this)
