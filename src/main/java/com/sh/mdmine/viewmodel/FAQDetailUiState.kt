/*
 * Text fields of one FAQ entry, each empty by default.
 */
package com.sh.mdmine.viewmodel

data class FAQDetailUiState(
    val typeName: String = "",
    val title: String = "",
    val content: String = "",
)
