/*
 * Turns timestamps into display strings: fixed patterns, relative phrases such as minutes or days
 * ago, countdowns and chat times, plus a few calendar comparisons. Calendar and SimpleDateFormat
 * work uses the device's default time zone, and a new formatter is created on each call rather
 * than shared. formatFriendly falls back to format for anything a week old or more. formatChatTime
 * is built on the private Calendar helpers isSameDay, isSameWeek and weekDayOf.
 */
package com.sh.core.utils

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * 日期时间格式化工具类
 */
object DateTimeFormatUtils {
    const val YYYY_MM_DD = "yyyy-MM-dd"
    const val YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm"
    const val YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"
    const val YYYY_MM_CN = "yyyy年MM月"

    /**
     * 格式化时间
     * @param timeMillis 毫秒时间戳
     * @param pattern 格式
     * @return 格式化后的时间串 eg 2021-01-24
     */
    @Suppress("SimpleDateFormat")
    fun format(timeMillis: Long, pattern: String = YYYY_MM_DD): String {
        // Uses the default locale and time zone of the device.
        val simple = SimpleDateFormat(pattern)
        return simple.format(timeMillis)
    }

    /**
     * 格式化时间.
     * @param timeMillis 毫秒时间戳
     * @param serviceTime 当前服务器时间
     * @return 友好的日期描述 eg 2小时前
     */
    fun formatFriendly(timeMillis: Long, serviceTime: Long? = null): String {
        // Difference in whole seconds, measured against serviceTime when given, otherwise the
        // device clock. A future timeMillis gives a negative s, which falls into the first branch.
        // Example: 7,200,000 ms ago gives s = 7200, so 2小时前.
        val s = ((serviceTime
            ?: System.currentTimeMillis()) - timeMillis) / 1000
        return when {
            s < 60 -> "刚刚"
            s < 60 * 60 -> "${s / 60}分钟前"
            s < 60 * 60 * 24 -> "${s / 60 / 60}小时前"
            // Buckets truncate by integer division, so 90 seconds shows 1分钟前 and 86,399 seconds
            // shows 23小时前.
            s < 60 * 60 * 24 * 7 -> "${s / 60 / 60 / 24}天前"
            else -> format(timeMillis)
        }
    }

    /**
     * 格式化时间
     * @param timeMillis 待转换的时间毫秒戳
     * @param serviceTimeMillis 当前服务器时间
     * @return 日期描述 eg 2天前 或者 3小时前
     */
    fun formatFriendly2(timeMillis: Long, serviceTimeMillis: Long): String {
        // abs makes the argument order irrelevant. Example: 90,000,000 ms apart gives 1500
        // minutes, 25 hours and 1 day, so 1天前.
        val diffMinute = abs(serviceTimeMillis - timeMillis) / 1000 / 60
        val diffHours = diffMinute / 60
        val diffDays = diffHours / 24

        return when {
            diffDays > 0 -> {
                "${diffDays}天前"
            }
            diffHours > 0 -> {
                "${diffHours}小时前"
            }
            else -> {
                // Anything under a minute is shown as 1 minute, never 0.
                val diffM = if (diffMinute == 0L) 1L else diffMinute
                "${diffM}分钟前"
            }
        }
    }

    /**
     * 返回当前的年份
     * @return 当前年
     */
    val nowYear: Int
        get() {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.YEAR)
        }

    @JvmName("nowYearOf") fun getNowYear(): Int = nowYear

    /**
     * 获取传入时间的某个小时
     * @param timeMillis 待获取的时间
     * @return
     */
    fun getHour(timeMillis: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * 传入某个时间的上个月的今天
     * @param timeMillis 需要计算的月份时间
     * @return
     */
    fun lastMonthToday(timeMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        // Calendar.add clamps the day when the previous month is shorter, so the 31st becomes that
        // month's last day.
        calendar.add(Calendar.MONTH, -1)
        return format(calendar.timeInMillis)
    }

    /**
     * 判断是否同一天
     * @param time1
     * @param time2
     * @return
     */
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val c1 = Calendar.getInstance()
        val c2 = Calendar.getInstance()
        c1.timeInMillis = time1
        c2.timeInMillis = time2
        // Compared in the default time zone, so the same pair of instants may count as different
        // days in another zone.
        return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * 格式化倒计时
     * @param time
     * @return [1]天[2]小时[3]分
     */
    fun formatCountdown(time: Long): String {
        // Splits milliseconds into whole days, then the remaining hours and minutes; seconds are
        // dropped. Example: 90,060,000 ms gives 1 day, 1 hour and 1 minute, so 1天1小时1分.
        val day = time / 24 / 60 / 60 / 1000
        val hour = (time - day * 24 * 60 * 60 * 1000) / 60 / 60 / 1000
        val minute = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / 60 / 1000
        // Leading zero units are left out, but inner zeros stay, as in 1天0小时5分.
        return if (day > 0) {
            "${day}天${hour}小时${minute}分"
        } else if (hour > 0) {
            "${hour}小时${minute}分"
        } else {
            "${minute}分"
        }
    }

    /**
     * 格式化时分秒
     * @param time 毫秒
     * @return【01:01:01】
     */
    fun formatCountdown2(time: Long): String {
        // Hours are not capped at 24. Example: 3,725,000 ms gives 01:02:05, 65,000 ms gives 01:05,
        // and 5,000 ms gives 05S.
        val hour = time / 60 / 60 / 1000
        val minute = (time - hour * 60 * 60 * 1000) / 60 / 1000
        val second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000
        var hourText = if (hour < 10) "0$hour" else hour.toString()
        val minuteText = if (minute < 10) "0$minute" else minute.toString()
        val secondText = if (second < 10) "0$second" else second.toString()
        return if (hour > 0) {
            "$hourText:$minuteText:$secondText"
        } else if (minute > 0) {
            "$minuteText:$secondText"
        } else {
            "${secondText}S"
        }
    }

    /**
     * 格式化倒计时
     * @param time
     * @return[1]天  [2]小时
     */
    fun formatCountdownWithTask(time: Long): String {
        // Shows only the largest non-zero unit, truncated, so 90,060,000 ms gives 1天.
        val day = time / 24 / 60 / 60 / 1000
        val hour = (time - day * 24 * 60 * 60 * 1000) / 60 / 60 / 1000
        val minute = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / 60 / 1000
        return if (day > 0) {
            "${day}天"
        } else if (hour > 0) {
            "${hour}小时"
        } else {
            "${minute}分钟"
        }
    }

    /**
     * 格式化时间
     * @param timeMs 毫秒
     * @return【HH:mm:ss】
     */
    fun formatTimeWithHour(timeMs: Long): String {
        // Hours are a running total, so 90,000,000 ms formats as 25:00:00. Minutes and seconds are
        // remainders within the hour and the minute.
        val hour = timeMs / 1000 / 60 / 60
        val minute = timeMs % (60 * 60 * 1000) / (60 * 1000)
        val second = timeMs / 1000 % 60
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
    }

    /**
     * 格式化时间
     * @param timeMs 毫秒
     * @return【mm:ss】
     */
    fun formatTimeWithMinute(timeMs: Long): String {
        // Minutes are not capped at 60, so 3,725,000 ms gives 62:05.
        val second = timeMs / 1000
        val minute = second / 60
        val sec = second % 60
        return String.format(Locale.CHINA, "%02d:%02d", minute, sec)
    }

    /**
     * 获取最近12个月的月份，展示格式【yyyy年MM月】
     * @param timeMs 当前毫秒
     * @return 月份集合
     */
    fun getLast12Months(timeMs: Long): MutableList<String> = mutableListOf<String>().apply {
        // Converts to a LocalDate in the default zone and steps back 0 to 11 months, newest first.
        // The 12-character string only sets the loop count, so the list always has twelve entries,
        // starting with the month of timeMs.
        val instant = Date(timeMs).toInstant()
        val date = instant.atZone(ZoneId.systemDefault()).toLocalDate()
        val formatter = DateTimeFormatter.ofPattern("yyyy年MM月")
        " ".repeat(12).forEachIndexed { index, _ ->
            add(date.minusMonths(index.toLong()).withDayOfMonth(1).format(formatter))
        }
    }

    /**
     * 格式化聊天时间，3分钟内显示【刚刚】
     * ✔ 刚刚：发消息时间距当前不到三分钟
     * ✔ hh:mm：发消息时间是当前的自然日
     * ✔ 昨天 hh:mm：发消息时间是当前一日之前的自然日
     * ✔ 周几 hh:mm：发消息时间在7个自然日之内
     * ✔ MM-DDhh:mm：发消息时间在当前一年之内且距当前超过7个自然日
     * ✔ yyyy-MM-DDhh:mm：发消息时间大于一年
     * @param timeSec 待转换的时间秒戳
     * @return 聊天时间描述
     */
    fun formatChatTime(timeSec: Long): String {
        // Unlike the other methods, the input is in seconds. Anything up to 180 seconds old, or in
        // the future, returns 刚刚.
        val nowSec = System.currentTimeMillis() / 1000

        if (nowSec - timeSec <= 180) {
            return "刚刚"
        }

        // 时分
        val whenCal = Calendar.getInstance().apply {
            timeInMillis = timeSec * 1000
        }
        val hhmmTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(whenCal.time)

        // The branches must stay in this order. The second check moves nowCal back one day, and
        // the week check then compares against that shifted calendar; the year check uses the
        // current date.
        val nowCal = Calendar.getInstance()
        when {
            // 今天（同一自然日）
            isSameDay(whenCal, nowCal) -> {
                return hhmmTime
            }

            // 昨天（此后 nowCal 已回退一天）
            isSameDay(whenCal, nowCal.apply { add(Calendar.DAY_OF_YEAR, -1) }) -> {
                return "昨天 $hhmmTime"
            }

            // 一周内（同一自然周）
            isSameWeek(whenCal, nowCal) -> {
                return "${weekDayOf(whenCal)} $hhmmTime"
            }

            // 一年内（同一自然年）
            whenCal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) -> {
                return SimpleDateFormat(
                    "MM-dd HH:mm", Locale.getDefault()
                ).format(whenCal.time)
            }

            else -> {
                return SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.getDefault()
                ).format(whenCal.time)
            }
        }
    }

    /**
     * Compares year and day of year as each Calendar currently holds them. It takes Calendars,
     * rather than millis like the public overload, so formatChatTime can pass a shifted calendar.
     */
    private fun isSameDay(a: Calendar, b: Calendar): Boolean {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    private fun isSameWeek(a: Calendar, b: Calendar): Boolean {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.WEEK_OF_YEAR) == b.get(Calendar.WEEK_OF_YEAR)
    }

    /**
     * 星期几
     * @return 如【星期一】
     */
    private fun weekDayOf(calendar: Calendar): String {
        // DAY_OF_WEEK always yields one of the seven constants, so every real input maps to a
        // weekday name.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "星期日"
            Calendar.MONDAY -> "星期一"
            Calendar.TUESDAY -> "星期二"
            Calendar.WEDNESDAY -> "星期三"
            Calendar.THURSDAY -> "星期四"
            Calendar.FRIDAY -> "星期五"
            Calendar.SATURDAY -> "星期六"
            else -> ""
        }
    }
}
