/*
 * Score and comment text of the publish page, 0 and empty by default.
 */
package com.sh.mdmap.viewmodel

data class MapCommentPublishUiState(
    val score: Int = 0,
    val comment: String = ""
)
