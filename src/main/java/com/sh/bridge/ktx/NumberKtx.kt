/*
 * Formats numbers as display strings: prices, comma-grouped counts, counts in 万, and progress
 * values.
 */
package com.sh.bridge.ktx

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 返回String类型
 */
fun Double.formatPrice(): String {
    // 12.0 gives "12" and 12.5 gives "12.5".
    val intValue = toInt()
    return if (this == intValue.toDouble()) {
        intValue.toString()
    } else {
        this.toString()
    }
}

/**
 * 返回String类型
 */
fun Double.formatPrice2(): String {
    // Building the BigDecimal from the string avoids binary noise, and ROUND_DOWN truncates: 1.999
    // gives "1.99" and 3.0 gives "3.00".
    val bigDecimal = BigDecimal(this.toString())
    return bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString()
}

fun Long.formatBigNumber(): String {
    // xValue is the thousands digit, used as one decimal of 万: 123456 gives "12.3 万", while 99999
    // gives "99,999".
    val xValue = (this / 1000) % 10
    return if (this >= 100000) {
        val resultValue = this / 10000
        "${resultValue.formatNumberWithCommas()}.$xValue 万"
    } else {
        this.formatNumberWithCommas()
    }
}

/**
 * 格式化 Long 数字，每三位加逗号
 */
fun Long.formatNumberWithCommas(): String {
    val formatter = DecimalFormat("#,###")
    return formatter.format(this)
}



fun Int.formatNumberWithCommas(): String {
    val formatter = DecimalFormat("#,###")
    return formatter.format(this)
}


fun Float.formatProgress():String{
    // 3f gives "3.0", and only exactly 100f drops the decimal.
    return if(this == 100f){
        "100"
    }else{
        String.format("%.1f",this)
    }
}
@JvmName("formatProgressOf")
fun formatProgress(progress: Float): String = progress.formatProgress()
fun Int.formatBigNumberWithPlusSign(): String {
    return if (this >= 10000) {
        // 超过1W加上万+的字
        val wValue = (this * 1.0f) / 10000f
        // 12345 gives 1.2345, which prints as "1.2万+". Values under 10000 get no commas.
        val formatString = String.format("%.1f", wValue)
        "${formatString}万+"
    } else {
        "${this}"
    }
}

fun Int.avatarFrameRate():Float{
    // Scales linearly by 500/373: 373 gives 500f and 746 gives 1000f.
    return (this/373.0f)*500.0f
}
