/*
 * Defines the three user actions on article drafts that the drafts view model dispatches and
 * handles.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.bridge.storage.entity.Article
import com.sh.core.base.IUiIntent

sealed class ArticleDraftsIntent {
    data object GetDrafts : ArticleDraftsIntent(), IUiIntent
    data class DeleteDraft(val article: Article) : ArticleDraftsIntent(), IUiIntent
    data object ClearDrafts : ArticleDraftsIntent(), IUiIntent
}
