/*
 * Groups reward items into five separate nullable lists, each defaulting to null.
 */
package com.sh.commondata.api.mine.bean

import androidx.annotation.Keep

@Keep
data class TreasureRewardList(
    val n: List<TreasureRewardItem>? = null,
    val r: List<TreasureRewardItem>? = null,
    val sr: List<TreasureRewardItem>? = null,
    val ssr: List<TreasureRewardItem>? = null,
    val ur: List<TreasureRewardItem>? = null
)
