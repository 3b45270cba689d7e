/*
 * Turns emoji keys into display forms: a span holding the scaled asset bitmap, HTML img tags, or
 * spans laid over a plain string.
 */
package com.sh.baseui.emoji

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import com.sh.baseui.utils.BitmapUtils

object EmojiUtils {
    fun createEmojiSpan(context: Context, emoji: Emoji, size: Float = 14f): EmojiImageSpan {
        val assetsManager = context.assets
        val emojiImage =
            assetsManager.open("emoji${emoji.image.substring(emoji.image.lastIndexOf("/"), emoji.image.length)}")
        val emojiBitmap = emojiImage.use { BitmapFactory.decodeStream(it) }
        val scaledBitmap = BitmapUtils.scale(emojiBitmap, size.toInt())
        val appContext = context.applicationContext
        return EmojiImageSpan(appContext, scaledBitmap, emoji)
    }

    fun replaceEmojiToHtml(html: String): String {
        if (html.isEmpty()) return html
        var result = html
        getEmojis().forEach {
            // Every occurrence of each key becomes an img tag whose src is the key's asset URL.
            result = result.replace(it.key, "<img class=\"emoji\" src=\"${it.image}\"/>")
        }
        Log.e("TAG", "result=${result}")
        return result
    }

    fun replaceEmojiToSpanned(context: Context,content: String): SpannableStringBuilder {
        val emojiStr = SpannableStringBuilder(content)
        getEmojis().forEach {
            // indexOf finds only the first occurrence of each key, so a repeated key gets one
            // span.
            val index = content.indexOf(it.key)
            if (index != -1) {
                emojiStr.setSpan(
                    createEmojiSpan(context,it),
                    index,
                    index + it.key.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return emojiStr
    }
}
