/*
 * Sale-limit kinds identified by integer codes 2 and 3.
 */
package com.sh.mdmine.consts

// 限售类型
enum class SellType(val type: Int) {

    NOT_TIME_LIMIT(2),

    TIME_LIMIT(3),

}
