package com.sh.bridge.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.MessageFormat

object FormatUtils {

    /**
     * 将传入的文件大小(long)格式化为 B/KB/MB/GB
     * @param fileSize 文件大小
     * @return 格式化文件大小
     */
    fun formatFileSize(fileSize: Long): String {
        val value: Double
        val symbol: String

        when {
            fileSize < 1024 -> {
                value = fileSize.toDouble()
                symbol = "B"
            }
            // Values are truncated (DOWN), not rounded. For example, 1536 gives "1.5KB", 1996
            // gives "1.9KB", and 1024 gives "1KB". Negative sizes fall into "B".
            fileSize < 1024 * 1024 -> {
                value = fileSize / 1024.0
                symbol = "KB"
            }
            fileSize < 1024 * 1024 * 1024 -> {
                value = fileSize / 1024.0 / 1024.0
                symbol = "MB"
            }
            else -> {
                value = fileSize / 1024.0 / 1024.0 / 1024.0
                symbol = "GB"
            }
        }

        val bigDecimal = BigDecimal(value)
        val scaled = bigDecimal.setScale(1, RoundingMode.DOWN).toDouble()

        // A ".0" result is shown without the decimal, e.g. "2MB" rather than "2.0MB".
        return if (scaled == scaled.toInt().toDouble()) {
            "${scaled.toInt()}$symbol"
        } else {
            "$scaled$symbol"
        }
    }

    /**
     * 格式化小数点(默认保留 1 位小数，舍入方式 HALF_UP)
     * @param value 要格式化的数值
     * @param scale 要保留的小数位数
     * @return 格式化后的字符串
     */
    fun scaleDecimal(value: Float, scale: Int = 1): String {
        return scaleDecimal(value.toDouble(), scale)
    }

    /**
     * 格式化小数点(默认保留 1 位小数，舍入方式 HALF_UP)
     * @param value 要格式化的数值
     * @param scale 要保留的小数位数
     * @return 格式化后的字符串
     */
    fun scaleDecimal(value: Double, scale: Int = 1): String {
        // BigDecimal(double) keeps the exact binary value, so HALF_UP applies to that value. For
        // example, 0.15 becomes "0.1". The result always has exactly `scale` decimals, e.g. 1.0
        // gives "1.0".
        return BigDecimal(value)
            .setScale(scale, RoundingMode.HALF_UP)
            .toString()
    }

    /**
     * 数量格式化
     * - 当值 >= 1000万时：显示为 xx.xW，例如 14134375 -> 1413.4W
     * - 当值 >= 10万 且 < 1000万：显示为 xx.xK，例如 123456 -> 123.5K
     * - 其他保持原值字符串
     * 说明：保留小数位数一位（使用 HALF_UP），且在前面的函数不满足条件时返回原始字符串
     */
    fun formatCount(value: Int): String {
        return when {
            // For example, 14134375 becomes 1413.4375, shown as "1413.4W". 9999999 lands in the K
            // branch as "10000.0K".
            value >= 10_000_000 -> "${scaleDecimal(value * 1.0 / 10_000)}W"
            value >= 100_000 -> "${scaleDecimal(value * 1.0 / 1_000)}K"
            else -> value.toString()
        }
    }

    /**
     * 格式化数量(以中文 万 表示，如 12.3万)
     */
    fun formatCountCn(value: Int): String {
        return when {
            // For example, 123456 gives "12.3万", and 10000 gives "1.0万".
            value >= 10_000 -> "${scaleDecimal(value * 1.0 / 10_000)}万"
            else -> value.toString()
        }
    }

    /**
     * 格式化数量(以中文 万 表示，如 12万)
     * 无小数位数
     */
    fun formatCountCn2(value: Int): String {
        return when {
            // Integer division truncates, so 129999 gives "12万". MessageFormat applies
            // default-locale grouping, e.g. 12345 gives "12,345" in English locales.
            value >= 100_000 -> "${MessageFormat.format("{0}", value / 10_000)}万"
            else -> MessageFormat.format("{0}", value)
        }
    }

    /**
     * 格式化数量(以英文 W 表示，如 12.3W)
     */
    fun formatCountEn(value: Int): String {
        return when {
            value >= 10_000 -> "${scaleDecimal(value * 1.0 / 10_000)}W"
            else -> value.toString()
        }
    }

    /**
     * 将double类型的值(如果没有二级小数点)转换为int类型格式(没二级小数点转换为int类型格式去掉.0)
     * @param d 要进行转换的值
     * @return 返回的格式化后的字符串
     */
    fun formatDoubleToInteger(d: Double): String {
        return when (d) {
            // For example, 3.0 gives "3" and 3.5 gives "3.5". Values outside the Int range never
            // match and keep Double formatting, e.g. "1.0E10".
            d.toInt().toDouble() -> d.toInt().toString()
            else -> d.toString()
        }
    }

    /**
     * 将色值和字体大小转换添加到字符串前后
     * @param content 转换的字符串内容
     * @return 返回富文本字符串
     */
    fun formatHtml(content:String):String{
        // Content is inserted as-is, and any markup in it is kept.
        return "<html><body style='color:#FFFFFF;font-size:12px'>$content</body></html>"
    }

    /**
     *格式化时长(分钟转换小时显示)
     */
    fun formatHour(minute: Long):String{
        val d = minute / 60.0
        return when {
            // For example, 120 gives "2", 90 gives "1.5", and 100 gives "1.7".
            d % 1 == 0.0 -> d.toInt().toString()
            else -> scaleDecimal(minute / 60.0f)
        }
    }
}
