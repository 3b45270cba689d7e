/*
 * Small helpers that count a file's lines and render a byte count as a two-decimal B, KB or MB
 * string.
 */
package com.sh.core.ktx

import java.io.File
import java.text.DecimalFormat

fun File.countLines(): Int {
    return this.inputStream().bufferedReader().useLines { sequence -> sequence.count() }

}

/**
 * Units stop at MB, so 1536 gives "1.50KB" and 5368709120 gives "5120.00MB". The decimal separator
 * follows the default locale.
 */
fun Long.formatByteToRightUnit(): String {
    val df = DecimalFormat("0.00") //格式化小数
    return if (this < 1024) {
        df.format(this.toFloat()) + "B"
    } else if (this < 1024 * 1024) {
        df.format(this.toFloat() / 1024) + "KB"
    } else {
        df.format(this.toFloat() / 1024 / 1024) + "MB"
    }
}

/** The same, called as a plain function. */
@JvmName("formatByteToRightUnitOf")
fun formatByteToRightUnit(size: Long): String = size.formatByteToRightUnit()
