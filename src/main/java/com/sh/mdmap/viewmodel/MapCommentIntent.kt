/*
 * Defines the map comment list intents, each an IUiIntent with its own parameters.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.core.base.IUiIntent

/**
 * Nested classes implement IUiIntent, not this class, which only groups their names.
 */
sealed class MapCommentIntent {
    //  获取评论
    data class GetComment(val isRefresh: Boolean): IUiIntent
    //  操作地图点赞状态
    data class LikeAction(val index: Int, val reaction: String): IUiIntent
    //  设置评论排序
    data class ChangeCommentSort(val sort: Int): IUiIntent
    //  重置评论列表
    data class ResetCommentList(val comments: List<MapCommentInfo>?): IUiIntent
}
