package com.sh.baseui.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * Draws one emoji's bitmap in place of its key text (e.g. "[OK]"), centred on the text line. The
 * text under the span stays the key, so copying or saving the text keeps the token.
 */
class EmojiImageSpan(context: Context, bitmap: Bitmap, val emoji: Emoji) : ImageSpan(context, bitmap) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            // A bitmap taller than the font widens the line evenly above and below its centre.
            val font = paint.fontMetricsInt
            val centerY = (font.ascent + font.descent) / 2
            fm.ascent = minOf(font.ascent, centerY - rect.height() / 2)
            fm.descent = maxOf(font.descent, centerY + rect.height() / 2)
            fm.top = minOf(font.top, fm.ascent)
            fm.bottom = maxOf(font.bottom, fm.descent)
        }
        return rect.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable
        val font = paint.fontMetricsInt
        // y is the baseline; the text's middle sits at baseline + (ascent + descent) / 2.
        val transY = y + (font.ascent + font.descent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    /**
     * The emoji's asset URL, which Html writes as the img src.
     */
    override fun getSource(): String = emoji.image
}
