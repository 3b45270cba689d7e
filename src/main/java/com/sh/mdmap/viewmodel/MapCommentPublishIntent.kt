/*
 * Holds the one intent for submitting a map comment with its score.
 */
package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

sealed class MapCommentPublishIntent {
    //  地图评论提交
    data class SubmitComment(val comment: String, val score: Int): IUiIntent
}
