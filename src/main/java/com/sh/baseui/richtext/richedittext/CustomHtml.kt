package com.sh.baseui.richtext.richedittext

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import com.sh.baseui.emoji.EmojiImageSpan
import com.sh.baseui.emoji.EmojiUtils

/**
 * Html for the rich text editor and for the pages that show its output in a web view. In the
 * editor an image is the text [SpanKeys.IMAGE_SPAN] under an ImageSpan and an emoji is its key
 * under an EmojiImageSpan; in html an image is an img tag and an emoji stays its key until
 * [getBodyContent] turns it into an img of the emoji asset.
 */
object CustomHtml {

    /**
     * Html.fromHtml, with each image's placeholder character replaced by [SpanKeys.IMAGE_SPAN]
     * under the same span, as the editor inserts images.
     */
    fun fromHtml(source: String, flags: Int, imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?): Spanned {
        val builder = SpannableStringBuilder(Html.fromHtml(source, flags, imageGetter, tagHandler))
        builder.getSpans(0, builder.length, ImageSpan::class.java)
            .sortedByDescending { builder.getSpanStart(it) }
            .forEach { span ->
                val start = builder.getSpanStart(span)
                val end = builder.getSpanEnd(span)
                builder.removeSpan(span)
                builder.replace(start, end, SpanKeys.IMAGE_SPAN)
                builder.setSpan(span, start, start + SpanKeys.IMAGE_SPAN.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        return builder
    }

    /**
     * Html.toHtml of the editor text: bold, italic, underline and quotes become their tags, each
     * image an img (class editor-img-content, which the article page makes clickable), and emojis
     * stay their keys. null gives "".
     */
    fun toHtml(text: Spanned?, option: Int): String {
        if (text == null) return ""
        val copy = SpannableStringBuilder(text)
        copy.getSpans(0, copy.length, EmojiImageSpan::class.java).forEach { copy.removeSpan(it) }
        return Html.toHtml(copy, option).replace("<img src=", "<img class=\"editor-img-content\" src=")
    }

    /**
     * The part between the body tags when content is a whole page, else content itself, with every
     * emoji key replaced by an img of its asset.
     */
    fun getBodyContent(content: String): String {
        val body = BODY.find(content)?.groupValues?.get(1) ?: content
        return EmojiUtils.replaceEmojiToHtml(body)
    }

    /**
     * An article body as a page: white text on the page's own background, images no wider than
     * the screen, emojis at text size.
     */
    fun appendHtml(body: String): String = page(
        "body{margin:0;padding:0;color:#FFFFFF;font-size:14px;line-height:1.6;word-wrap:break-word;}", body
    )

    /**
     * A map description as a page; its images get the class enlarge-image, which the map page
     * makes clickable.
     */
    fun appendMapDetailHtml(body: String): String = page(
        "body{margin:0;padding:0;color:#AEAEAE;font-size:13px;line-height:1.6;word-wrap:break-word;}",
        enlargeable(body)
    )

    /**
     * [appendMapDetailHtml] for the landscape layout: smaller text.
     */
    fun h_appendMapDetailHtml(body: String): String = page(
        "body{margin:0;padding:0;color:#AEAEAE;font-size:11px;line-height:1.5;word-wrap:break-word;}",
        enlargeable(body)
    )

    /**
     * A goods description as a page: grey 12px text, images full width.
     */
    fun appendMapGoodsDetailHtml(detail: String): String = page(
        "body{margin:0;padding:0;color:#AEAEAE;font-size:12px;line-height:20px;word-wrap:break-word;}" +
            "img{width:100%;}",
        getBodyContent(detail)
    )

    private val BODY = Regex("<body[^>]*>(.*)</body>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

    // An img tag without a class attribute.
    private val PLAIN_IMG = Regex("<img(?![^>]*\\bclass=)", RegexOption.IGNORE_CASE)

    private fun enlargeable(body: String) = PLAIN_IMG.replace(body, "<img class=\"enlarge-image\"")

    private fun page(style: String, body: String) =
        "<html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">" +
            "<style>$style img{max-width:100%;height:auto;} img.emoji{width:1.2em;height:1.2em;vertical-align:middle;}" +
            "</style></head><body>$body</body></html>"
}
