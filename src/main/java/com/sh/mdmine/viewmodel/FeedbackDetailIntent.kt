/*
 * Intents for the feedback detail screen: loading it, expanding replies or description, ending
 * feedback.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class FeedbackDetailIntent {
    data object GetDetail : IUiIntent

    data object ExpandChildren: IUiIntent

    data object ExpandDescription: IUiIntent

    data object EndFeedback: IUiIntent
}
