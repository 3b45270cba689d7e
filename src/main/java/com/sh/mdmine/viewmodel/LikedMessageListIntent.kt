/*
 * The nested intents implement IUiIntent themselves; the sealed class only groups them for the
 * liked-message view model.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class LikedMessageListIntent
{
    data class GetMessage(val isRefresh: Boolean): IUiIntent

    data object ResetRefresh : IUiIntent

    data object RemoveArticle : IUiIntent

    data class ClickItemIndex(val index: Int) : IUiIntent
}
