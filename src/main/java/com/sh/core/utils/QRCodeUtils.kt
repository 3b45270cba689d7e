package com.sh.core.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.annotation.ColorInt
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.FileOutputStream

/**
 * 二维码工具类
 *
 * - 生成普通二维码
 * - 生成带 Logo 的二维码（中心嵌入图标）
 * - 保存二维码到文件
 * */
object QRCodeUtils {

    private const val DEFAULT_SIZE = 512
    private const val DEFAULT_MARGIN = 2

    /**
     * 生成二维码 Bitmap
     *
     * @param content 二维码内容
     * @param size 二维码尺寸（像素）
     * @param margin 边距
     * @param foregroundColor 前景色（二维码颜色）
     * @param backgroundColor 背景色
     * @param errorCorrection 容错等级
     * @return 二维码 Bitmap
     */
    @JvmOverloads
    @JvmStatic
    fun generate(
        content: String,
        size: Int = DEFAULT_SIZE,
        margin: Int = DEFAULT_MARGIN,
        @ColorInt foregroundColor: Int = Color.BLACK,
        @ColorInt backgroundColor: Int = Color.WHITE,
        errorCorrection: ErrorCorrectionLevel = ErrorCorrectionLevel.M
    ): Bitmap? {
        // ZXing's encoder rejects empty content with an IllegalArgumentException, which the catch
        // below does not intercept, so empty input returns null here.
        if (content.isEmpty()) {
            return null
        }

        // MARGIN counts quiet-zone modules, not pixels.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to errorCorrection,
            EncodeHintType.MARGIN to margin
        )

        return try {
            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)

            // The matrix is at least size by size and grows larger when the modules plus margin
            // need more than size pixels, so the bitmap takes the matrix dimensions.
            val width = bitMatrix.width
            val height = bitMatrix.height
            val pixels = IntArray(width * height)

            // Row-major walk: with width 512, i = 1025 gives x = 1, y = 2.
            for (i in pixels.indices) {
                val x = i % width
                val y = i / width
                pixels[i] = if (bitMatrix.get(x, y)) foregroundColor else backgroundColor
            }

            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            null
        }
    }

    /**
     * 生成带 Logo 的二维码
     *
     * @param content 二维码内容
     * @param size 二维码尺寸
     * @param logo Logo 图标
     * @param margin 边距
     * @param foregroundColor 前景色
     * @param backgroundColor 背景色
     * @param errorCorrection 容错等级（建议使用 H）
     * @return 带 Logo 的二维码 Bitmap
     */
    @JvmOverloads
    @JvmStatic
    fun generateWithLogo(
        content: String,
        size: Int = DEFAULT_SIZE,
        logo: Bitmap,
        margin: Int = DEFAULT_MARGIN,
        @ColorInt foregroundColor: Int = Color.BLACK,
        @ColorInt backgroundColor: Int = Color.WHITE,
        errorCorrection: ErrorCorrectionLevel = ErrorCorrectionLevel.H
    ): Bitmap? {
        val qrBitmap = generate(
            content = content,
            size = size,
            margin = margin,
            foregroundColor = foregroundColor,
            backgroundColor = backgroundColor,
            errorCorrection = errorCorrection
        ) ?: return null

        // Integer division: size 512 gives a 102-pixel logo drawn at 205, 205. It hides centre
        // modules, so scanning relies on error correction, hence the H default.
        val logoSize = size / 5 // Logo 大小为二维码的 1/5
        val scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true)

        // The pixel-array createBitmap result is immutable and Canvas needs a mutable bitmap,
        // hence the copy.
        val combined = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(combined)

        val left = (size - logoSize) / 2f
        val top = (size - logoSize) / 2f
        canvas.drawBitmap(scaledLogo, left, top, null)

        return combined
    }

    /**
     * 保存二维码到文件
     *
     * @param bitmap 二维码 Bitmap
     * @param filePath 保存路径
     * @return 是否保存成功
     */
    @JvmStatic
    fun saveToFile(bitmap: Bitmap, filePath: String): Boolean {
        return try {
            // use closes the stream even when compress throws; PNG is lossless, so the quality
            // value of 100 has no effect.
            FileOutputStream(filePath).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
