/*
 * Wraps an Int as an inline value class, so a type is compared by its number. The internal
 * constructor limits new values to this module. The companion defines the eight values, 0 through
 * 7.
 */
package com.sh.baseui.textfield

@JvmInline
value class KeyInputType internal constructor(private val value: Int) {

    companion object {
        //----------启用筛选----------
        /**
         * 文本默认
         */
        val Text = KeyInputType(0)

        /**
         * 文本数字（不含小数）
         */
        val Number = KeyInputType(1)

        /**
         * 文本数字（含小数）
         */
        val NumberDecimal = KeyInputType(2)

        /**
         * 文本邮箱
         */
        val Email = KeyInputType(3)

        /**
         *身份证号码
         */
        val IdCard = KeyInputType(4)

        /**
         *自定义筛选(设置KeyInputOption.customFilterText)
         */
        val Custom = KeyInputType(5)


        /**
         *文本密码
         */
        val TextPassword = KeyInputType(6)

        /**
         *文字数字,界面筛选
         */
        val ChCharAndNumberAndLetter = KeyInputType(7)


    }
}
