/*
 * Intents for the comment-message list; GetTemplate carries no data.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class CommentMessageListIntent {
    data object GetTemplate: IUiIntent
}
