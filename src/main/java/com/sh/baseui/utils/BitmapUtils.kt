/*
 * Re-encodes images as JPEG files in a subfolder of the app cache directory, and scales bitmaps
 * with a matrix. compress reads a content Uri, decodes it and writes a JPEG, returning a file Uri,
 * or the input Uri if anything fails. save writes an already decoded bitmap the same way at full
 * quality. Both name each file by the current time in milliseconds.
 */
package com.sh.baseui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileOutputStream

/**
 * bitmap压缩工具类
 */
object BitmapUtils {

    /**
     * Name of the subfolder under the cache directory that compress and save write into.
     */
    private val targetPath = "imageCache"

    /**
     * @param context
     * @param uri 输入压缩图片地址
     * @param quality 压缩比
     * */
    fun compress(context: Context, uri: Uri, quality: Int = 60): Uri {
        val docFile = DocumentFile.fromSingleUri(context, uri)
        var q = quality
        // Full quality is kept when the document is missing or under 102,400 bytes, so an 80 KB
        // image is re-encoded at 100 whatever quality was passed.
        if (docFile == null || !docFile.exists() || docFile.length() < 100 * 1024) {
            q = 100
        }
        val targetPath = context.cacheDir.absolutePath + File.separator + targetPath + File.separator
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // stream below throws.
        if (!File(targetPath).exists()) {
            File(targetPath).mkdirs()
        }
        val targetName = "${System.currentTimeMillis()}.jpg"
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            // The input stream is closed by use; an undecodable stream yields null, and the method
            // then returns the original uri.
            val bitmap = inputStream?.use { BitmapFactory.decodeStream(it) }
            Log.e("TAG", "bitmap=" + bitmap)
            if (bitmap != null) {
                val bos = FileOutputStream(targetPath + targetName)
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG, q, bos
                )
                bos.flush()
                bos.close()
                return Uri.fromFile(File(targetPath + targetName))
            }
        } catch (e: Exception) {
            // Any exception, such as an unreadable uri or a failed write, is printed and
            // swallowed, so the caller gets the input uri back.
            e.printStackTrace()
        }
        return uri
    }

    /**
     * 按指定宽高缩放
     * @param width 目标宽度
     * @param height 目标高度
     * */
    fun scale(
        bitmap: Bitmap,
        width: Int,
        height: Int
    ): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        // Each axis is scaled on its own, so aspect ratio is not kept: 200x100 to 100x100 gives sx
        // 0.5 and sy 1.0.
        val sx = width / w.toFloat()
        val sy = height / h.toFloat()
        val matrix = Matrix()
        matrix.postScale(sx, sy)
        // The last argument enables filtering while the matrix is applied to the whole source
        // bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
    }

    /**
     * 缩放为正方形
     * @param size 正方形长宽
     * */
    fun scale(
        bitmap: Bitmap,
        size: Int
    ): Bitmap {
        return scale(bitmap, size, size)
    }

    /**
     * 保存到应用私有缓存目录，bitmap 为空时返回 [Uri.EMPTY]
     * */
    fun save(context: Context, bitmap: Bitmap?): Uri {
        if (bitmap != null) {
            //生成 应用缓存目录
            val targetPath = context.cacheDir.absolutePath + File.separator + targetPath + File.separator
            if (!File(targetPath).exists()) {
                File(targetPath).mkdirs()
            }
            val targetName = "${System.currentTimeMillis()}.jpg"
            // Unlike compress, write errors here are not caught and reach the caller.
            val bos = FileOutputStream(targetPath + targetName)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            return Uri.fromFile(File(targetPath + targetName))
        }
        return Uri.EMPTY
    }

}
