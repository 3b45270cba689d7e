/*
 * Groups stateless string helpers: phone validation and masking, name and ID masking, version
 * comparison, clipboard copy, parsing image dimensions from file names, path splitting, CJK
 * character checks, width-aware truncation, text measurement and MD5 hashing. hideMobile relies on
 * isMobile, getImageSizeRate on getImageSize, and getCharacterOfMaxLength on
 * getStringLengthOfCharacter and isChinese, so a change to those helpers affects their callers.
 * The masking rules are private regex constants at the end of the object. No call order is needed
 * between members.
 */
package com.sh.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import java.security.MessageDigest
import java.util.Random
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max

object StringUtils {
    /**
     * 正则表达式：验证手机号
     */
    val mobileMatches = Pattern.compile("^1[0-9][0-9]{9}$")

    /**
     * 随机生成四位数的小写字母
     */
    fun randomStringFour(): String {
        // nextInt(26) yields 0..25, which matches the indexes of these 26 letters.
        val chars = charArrayOf(
            'a',
            'b',
            'c',
            'd',
            'e',
            'f',
            'g',
            'h',
            'i',
            'j',
            'k',
            'l',
            'm',
            'n',
            'o',
            'p',
            'q',
            'r',
            's',
            't',
            'u',
            'v',
            'w',
            'x',
            'y',
            'z'
        )
        val res = StringBuilder("")
        val r = Random()
        // 0..3 is inclusive, so four letters are appended, and each is drawn independently, so
        // repeats are possible.
        for (i in 0..3) {
            res.append(chars[abs(r.nextInt(26))])
        }
        return res.toString()
    }

    /**
     * 验证手机格式
     */
    fun isMobile(mobile: String): Boolean {
        // The pattern must match the whole string: "13812345678" passes, while "+8613812345678" or
        // a value with spaces fails.
        return Pattern.matches(mobileMatches.pattern(), mobile)
    }

    /**
     * 隐藏手机中间号
     */
    fun hideMobile(mobile: String): String {
        return if (isMobile(mobile)) {
            // An 11-digit number splits into 3 kept, 6 masked and 2 kept digits, so "13812345678"
            // becomes "138******78".
            mobile.replace("(\\d{3})\\d{6}(\\d{2})".toRegex(), "$1******$2")
        } else mobile
    }

    /**
     * 用户名脱敏
     */
    fun desensitizationName(raw: String): String {
        return if (raw.isNotEmpty()) {
            // The whole middle collapses to one star, whatever its length: "张三丰" becomes "张*丰" and
            // "张三" becomes "张*三". A one-character name cannot match and is returned unchanged.
            raw.replace(REGEX_OF_NAME.toRegex(), REPLACE_OF_NAME)
        } else {
            raw
        }
    }

    /**
     * 身份证号脱敏
     */
    fun desensitizationId(raw: String): String {
        return if (raw.isNotEmpty()) {
            // "110101199001011234" becomes "110********1234". Eight stars are written whatever the
            // real length, and a value whose last four characters are not all digits does not
            // match and stays unchanged.
            raw.replace(REGEX_OF_ID.toRegex(), REPLACE_OF_ID)
        } else {
            raw
        }
    }

    /**
     * 版本号比较
     *
     * @return 1代表 newVersion大;-1代表oldVersion大 ；0代表相等。
     */
    fun compareVersionNumbers(oldVersion: String, newVersion: String): Int {
        //如果都为空
        if (oldVersion.isEmpty() && newVersion.isEmpty()) return 0

        //只有一个为空的情况
        if (oldVersion.isNotEmpty() && newVersion.isEmpty()) return -1
        // An empty version ranks below any non-empty one.
        if (oldVersion.isEmpty() && newVersion.isNotEmpty()) return 1

        //都不为空的情况
        val oldVersionSplit = oldVersion.split(".").toTypedArray()
        val newVersionSplit = newVersion.split(".").toTypedArray()
        // The shorter version is padded with zeros, so "1.2" and "1.2.0" compare as equal.
        val maxSize = max(oldVersionSplit.size, newVersionSplit.size)
        for (i in 0 until maxSize) {
            val oldI = if (i < oldVersionSplit.size) {
                // Segments compare as numbers, so "1.10" is newer than "1.9". A non-numeric
                // segment such as "2-beta" makes toInt throw, and nothing here catches it.
                oldVersionSplit[i].toInt()
            } else {
                0
            }
            val newI = if (i < newVersionSplit.size) {
                newVersionSplit[i].toInt()
            } else {
                0
            }
            // oldI holds the segment of oldVersion and newI that of newVersion, so a larger second
            // argument returns 1.
            if (oldI < newI) return 1
            if (oldI > newI) return -1
        }
        return 0
    }

    /**
     * 将文字放入剪贴板中
     *
     */
    fun copy(context: Context, text: String) {
        // Uses a fixed clip label. Only the text matters to apps that paste.
        copy(context, "sh_clipboard_key", text)
    }

    fun copy(context: Context, label: String, text: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        // Replaces whatever clip the system clipboard held before.
        clipboardManager.setPrimaryClip(clip)
    }

    /**
     * 获取OSS图片的宽高，需要遵守以下命名规则。
     * e.g -> icon_123_666.jpg
     *
     * @return int[2] = {width,height}
     */
    fun getImageSize(url: String): IntArray {
        try {
            // If there is no "/", lastIndexOf returns -1 and the name starts at index 0. A URL
            // with no "." makes substring throw, and the catch turns that into {0, 0}.
            val fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."))
            var result = ""
            // 从文件名末尾向前取到倒数第二个 '_' 之前
            var underscoreCount = 0
            // For "icon_123_666" the scan collects "666", the first "_", then "123", and stops at
            // the second "_", leaving "123_666".
            for (i in fileName.length - 1 downTo 0) {
                val ch = fileName[i]
                if (ch == '_') {
                    underscoreCount++
                    if (underscoreCount != 1) break
                }
                result = "$ch$result"
            }
            val parts = result.split("_")
            // Requiring two underscores means a prefix must exist, so a bare "123_666" yields {0,
            // 0}. Non-numeric parts make parseInt throw, which is caught.
            if (parts.size >= 2 && underscoreCount >= 2) {
                return intArrayOf(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))
            }
            return intArrayOf(0, 0)
        } catch (e: Exception) {
            return intArrayOf(0, 0)
        }
    }

    fun getImageSizeRate(url: String): Float {
        val size = getImageSize(url)
        var rate = size[0].toFloat() / size[1]
        // A {0, 0} result from getImageSize gives 0/0, which is NaN, so the fixed default ratio is
        // used.
        if (rate <= 0 || rate.isNaN()) {
            rate = 1.768868f
        }
        return rate
    }

    /** 取最后一个 . 之后的内容，如 icon-123.jpg = jpg */
    fun getFileExtensionsWithUrl(url: String): String {
        return when {
            url.isBlank() -> ""
            url.indexOf(".") == -1 -> ""  //check . 是否有
            else -> {
                // "icon-123.jpg" gives "jpg", and a trailing "." gives an empty string.
                url.substring(url.lastIndexOf(".") + 1)
            }
        }
    }

    /** txt/icon-123.jpg.mp4 = icon-123.jpg.mp4 */
    fun getFileNameWithUrl(url: String): String {
        return when {
            url.isBlank() -> ""
            // A bare file name without any "/" yields "", not the name itself.
            url.indexOf("/") == -1 -> ""  //check / 是否有
            else -> {
                url.substring(url.lastIndexOf("/") + 1)
            }
        }
    }

    /**
     * 字符是否为中文汉字
     *
     * @param ch 字符
     * @return 是否
     */
    fun isChineseChar(ch: Char): Boolean {
        val ub = Character.UnicodeBlock.of(ch)
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
    }

    /**
     * 是否其他字符
     * 包含 非中文，非数字，非字母.
     * 如@ # ￥ %... emoj
     *
     * @param ch
     * @return
     */
    fun isOtherChar(ch: Char): Boolean {
        val ub = Character.UnicodeBlock.of(ch)
        val isChinese = ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
        // Letters of any script and digits count as ordinary, while symbols such as "@", spaces
        // and each UTF-16 half of an emoji count as other.
        return !isChinese && !Character.isLetterOrDigit(ch)
    }

    /*
    ==== 名词解释：
    中日韩超大字符集(CJK Extended) ：收录了中国中日韩超出普通汉字外的一些特殊繁体字，生僻字等
    CJK ：为中日韩汉字的统称
    CJKV ：为中日韩越汉字的统称，韩文和越南文也是汉字文化圈流传的文字。CJKV也叫“东亚表意文字”
     */

    /**
     * 是否包含其他字符
     *
     * @param str
     * @return
     */
    fun hasOtherChar(str: String): Boolean {
        for (i in 0 until str.length) {
            when {
                // Returns at the first match, and an empty string gives false.
                isOtherChar(str[i]) -> return true
            }
        }
        return false
    }

    // 汉字、中文标点及全角字符
    fun isChinese(ch: Char): Boolean {
        //获取此字符的UniCodeBlock
        val ub = Character.UnicodeBlock.of(ch)
        // 获取指定字符的类型，根据字符的UniCodeBlock来判断
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
    }

    /**
     * 获取字符串的长度，一个中文算2个字符
     *
     * @param str 字符串
     * @return 长度
     */
    fun getStringLengthOfCharacter(str: String): Int {
        if (str.isEmpty()) { //防止反馈到空字符串
            return 0
        }
        var valueLength = 0
        // Uses the broader isChinese, which includes full-width forms and punctuation: "ab中，"
        // counts 1 + 1 + 2 + 2 = 6.
        for (i in 0 until str.length) {
            // 获取一个字符
            val ch = str[i]
            //添加判断条件
            if (isChinese(ch)) {
                // 中文字符长度为2
                valueLength += 2
            } else {
                // 其他字符长度为1
                valueLength += 1
            }
        }
        return valueLength
    }

    /**
     * 按一个中文2个字符,取字符串中 maxLength 个字符内的内容,超出时添加后缀
     *
     * @param str 字符串
     * @param maxLength 字符串最大长度
     * @param ellipseText 添加后缀
     * @return 字符串
     */
    fun getCharacterOfMaxLength(str: String, maxLength: Int, ellipseText: String = "…"): String {
        // A string that fits is returned as is, with no suffix.
        if (getStringLengthOfCharacter(str) <= maxLength) {
            // 字符串短于最大长度,则返回原字符串
            return str
        }
        var result = ""
        var count = 0
        // With maxLength 3, "ab中文" accumulates a=1, b=2, then 中=4 > 3, giving "ab…". The width of
        // the suffix is not counted against maxLength.
        repeat(str.length) {
            val c = str[it]
            if (StringUtils.isChinese(c)) {
                count += 2
            } else {
                count += 1
            }
            if (count > maxLength) {
                return result + ellipseText
            } else {
                result += c
            }
        }
        return result
    }

    /**
     * 测量文本的长度
     *
     * @param text textSize
     * @return width
     */
    fun getTextMeasureWidth(text: String, textSize: Float): Float {
        // A fresh Paint with default typeface and settings is used, so only textSize shapes the
        // width in pixels.
        val mTestPaint = Paint()
        mTestPaint.textSize = textSize
        return mTestPaint.measureText(text)
    }

    fun toMD5(str: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8, and each digest byte becomes two lowercase
            // hex digits, giving 32 characters.
            messageDigest.digest(str.toByteArray()).joinToString("") {
                //byte to hex.[00-ff]
                "%02x".format(it)
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Needs at least two characters, because the first and last are captured separately.
     */
    private const val REGEX_OF_NAME = "(^.).*(.$)"
    private const val REPLACE_OF_NAME = "$1*$2"
    /**
     * Needs at least eight digits in all: three kept, at least one masked and four kept.
     */
    private const val REGEX_OF_ID = "(^\\d{3})\\d.*(\\d{4}$)"
    private const val REPLACE_OF_ID = "$1********$2"

}
