/*
 * Sealed set of intents for the image preview view model.
 */
package com.sh.mutimedia.viewmodel

import com.sh.core.base.IUiIntent

sealed class ImagePreviewIntent : IUiIntent {
    data object GetTemplate: ImagePreviewIntent()

}
