/*
 * Groups the feedback form intents; each nested data class implements IUiIntent itself, while
 * FeedbackIntent is only their enclosing name.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent
import com.sh.mutimedia.viewmodel.ImageSelectorData

sealed class FeedbackIntent {
    data class RemoveImage(val index: Int) : IUiIntent
    data class ChangeImages(val images: List<ImageSelectorData>) : IUiIntent
    data class SubmitResult(
        val subtype: String,
        val problemDesc: String,
        val uris:List<ImageSelectorData>,
        val contact: String?) : IUiIntent
}
