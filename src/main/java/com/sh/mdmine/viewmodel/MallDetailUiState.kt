/*
 * Screen state for mall detail, holding one template flag that defaults to false.
 */
package com.sh.mdmine.viewmodel

data class MallDetailUiState(
    val template: Boolean = false
)
