/*
 * Enumerates activity types, each keyed by an integer code.
 */
package com.sh.commondata.api.mine.bean

enum class HorizontalActivityType(val code: Int) {
    SEVEN_DAY(0),
    FIRST_RECHARGE(1),
    RESERVED(2);
    
    companion object {
        fun fromCode(code: Int?): HorizontalActivityType? {
            // Returns the first entry with an equal code; null or unknown codes give null.
            return entries.firstOrNull { it.code == code }
        }
    }
}
