/*
 * Waits 500 ms, then dispatches GetImages. If the calling coroutine is cancelled during the wait,
 * the dispatch never happens.
 */
package com.sh.mutimedia.ui.page

import com.sh.mutimedia.viewmodel.ImageSelectorIntent
import com.sh.mutimedia.viewmodel.ImageSelectorViewModel
import kotlinx.coroutines.delay

internal suspend fun loadImagesAfterDelay(vm: ImageSelectorViewModel) {
    delay(500L)
    vm.dispatch(ImageSelectorIntent.GetImages)
}
