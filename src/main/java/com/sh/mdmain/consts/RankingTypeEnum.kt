/*
 * Maps each ranking category to the integer code held in its type property.
 */
package com.sh.mdmain.consts

enum class RankingTypeEnum(val type: Int) {
    RECOMMEND(1),POPULARITY(2),SURGE(3),NEW(4)
}
