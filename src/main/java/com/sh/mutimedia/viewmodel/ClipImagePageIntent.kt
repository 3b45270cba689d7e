/*
 * Sealed set of intents for the clip image page's view model.
 */
package com.sh.mutimedia.viewmodel

import com.sh.core.base.IUiIntent

sealed class ClipImagePageIntent : IUiIntent {
    data object GetTemplate: ClipImagePageIntent()

}
