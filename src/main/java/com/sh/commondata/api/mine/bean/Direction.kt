/*
 * Two-valued direction, each constant carrying an integer code in value.
 */
package com.sh.commondata.api.mine.bean

enum class Direction(val value: Int) {

    IN(1),

    OUt(2)
}
