package com.sh.baseui.richtext.richedittext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.widget.EditText
import coil.imageLoader
import coil.request.ImageRequest
import com.sh.baseui.utils.BitmapUtils
import java.io.File
import java.io.InputStream

/**
 * Gives Html.fromHtml the images of the editor's html, as wide as the editor. Local sources (a
 * path, file://, content://, file:///android_asset/) are decoded at once; others are loaded in the
 * background into a placeholder of the same width, and the editor is laid out again when one
 * arrives.
 */
class RichEditImageGetter(private val context: Context, private val editText: EditText) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = ImageHolder()
        if (source.isNullOrEmpty()) return holder
        val width = targetWidth()
        val local = runCatching { openLocal(source) }.getOrNull()
        if (local != null) {
            val bitmap = local.use { decodeSampled(it, width) }
            if (bitmap != null) holder.show(BitmapDrawable(context.resources, fitWidth(bitmap, width)), width)
            return holder
        }
        holder.setBounds(0, 0, width, width / 2)
        val request = ImageRequest.Builder(context)
            .data(source)
            .target(onSuccess = { drawable ->
                holder.show(drawable, width)
                // A new bitmap height changes the line, so the text is laid out again.
                val selection = editText.selectionStart
                editText.text = editText.text
                if (selection in 0..editText.length()) editText.setSelection(selection)
            })
            .build()
        context.imageLoader.enqueue(request)
        return holder
    }

    private fun targetWidth(): Int {
        val inner = editText.width - editText.paddingLeft - editText.paddingRight
        return if (inner > 0) inner else context.resources.displayMetrics.widthPixels
    }

    private fun openLocal(source: String): InputStream? = when {
        source.startsWith(ASSET_PREFIX) -> context.assets.open(source.removePrefix(ASSET_PREFIX))
        source.startsWith("content://") || source.startsWith("file://") ->
            context.contentResolver.openInputStream(Uri.parse(source))
        source.startsWith("/") -> File(source).inputStream()
        else -> null
    }

    /**
     * Holds the image once it is there; sized by [show] to the editor width at the image's aspect.
     */
    private class ImageHolder : Drawable() {
        private var image: Drawable? = null

        fun show(drawable: Drawable, width: Int) {
            val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: width
            val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: (width / 2)
            val height = h * width / w
            drawable.setBounds(0, 0, width, height)
            image = drawable
            setBounds(0, 0, width, height)
            invalidateSelf()
        }

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            image?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            image?.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        private const val ASSET_PREFIX = "file:///android_asset/"

        /**
         * Decodes a stream at the largest power-of-two reduction that stays at least reqWidth wide.
         */
        internal fun decodeSampled(input: InputStream, reqWidth: Int): Bitmap? {
            val bytes = input.readBytes()
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            var sample = 1
            while (reqWidth > 0 && bounds.outWidth / (sample * 2) >= reqWidth) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        }

        /**
         * Scales a bitmap wider than width down to it, keeping the aspect; narrower ones stay.
         */
        internal fun fitWidth(bitmap: Bitmap, width: Int): Bitmap =
            if (width <= 0 || bitmap.width <= width) bitmap
            else BitmapUtils.scale(bitmap, width, bitmap.height * width / bitmap.width)
    }
}
