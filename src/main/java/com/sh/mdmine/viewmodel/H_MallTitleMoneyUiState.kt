/*
 * Balances for the mall title; each is zero until data arrives.
 */
package com.sh.mdmine.viewmodel

data class H_MallTitleMoneyUiState(
    val rxCoin:Int = 0,
    val goldCoin:Int = 0,
    val integral:Int = 0
)
