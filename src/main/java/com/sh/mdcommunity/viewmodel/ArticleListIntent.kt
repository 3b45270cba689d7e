/*
 * Groups the article list screen's intents as IUiIntent objects nested under one sealed class.
 * Most of them carry only a list index, a sort value, a community id, an article type or a report
 * reason; the rest carry no data at all.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.ReportReason
import com.sh.core.base.IUiIntent

sealed class ArticleListIntent {
    data class GetArticles(val isRefresh: Boolean) : IUiIntent
    data object ResetRefresh : IUiIntent
    data class ClickItemIndex(val index: Int) : IUiIntent
    data class ChangeSort(val sort: Int?) : IUiIntent
    data object DelArticle : IUiIntent
    data object RemoveArticle : IUiIntent
    data class ChangeCommunityId(val communityId: String?) : IUiIntent
    data class EditArticle(val type: ArticleType?) : IUiIntent
    /**
     * Follow, Like and Collect each pick their article by a plain Int index rather than by an
     * article id.
     */
    data class Follow(val index: Int) : IUiIntent
    data class Like(val index: Int) : IUiIntent
    data class Collect(val index: Int) : IUiIntent
    data class GetShareInfo(val index: Int?) : IUiIntent
    data object CloseShareDialog : IUiIntent
    data class SetMySpaceMoreDialogStatus(val index: Int?) : IUiIntent
    data object SetDelConfirmDialogStatus : IUiIntent
    data class Report(val report: ReportReason) : IUiIntent
}
