/*
 * Maps a code string to its lottery type, giving null when nothing matches.
 */
package com.sh.mdmap.viewmodel

enum class LotteryType(val label: String,val code: String) {
    POINTS("积分抽奖","1"),
    COIN("金币抽奖","2");
    companion object {
        fun fromCode(code: String?): LotteryType? {
            return entries.find { it.code == code }
        }
    }
}
