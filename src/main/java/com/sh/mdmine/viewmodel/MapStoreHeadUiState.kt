/*
 * Holds the header values of the store detail page; every field defaults to empty, zero or false.
 */
package com.sh.mdmine.viewmodel

data class MapStoreHeadUiState(
    val mapCover: String = "",
    val mapName: String = "",
    val mapAnchor: String = "",
    val mapLevel: Int = 0,
    val soldCount: Int = 0,
    val rxCoin: Int = 0,
    val goldCoin: Int = 0,
    val integral: Int = 0,
    val mapIntegral: Int = 0,
    val isCollect: Boolean = false,
)
