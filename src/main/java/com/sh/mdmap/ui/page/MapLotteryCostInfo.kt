/*
 * Groups the lottery's cost figures and flags into one immutable value with generated equality and
 * copy.
 */
package com.sh.mdmap.ui.page

data class MapLotteryCostInfo(
    val unlimited: Boolean,
    val remaining: Int,
    val outOfOne: Boolean,
    val outOfFive: Boolean,
    val balance: Long,
    val oneCost: Long,
    val fiveCost: Long,
    val costIconRes: Int,
)
