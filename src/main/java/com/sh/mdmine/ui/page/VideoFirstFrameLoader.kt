/*
 * Suspending callable that returns the stored video URL's first frame as a Bitmap, possibly null.
 */
package com.sh.mdmine.ui.page

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

class VideoFirstFrameLoader(private val mediaUrl: String){
    suspend operator fun invoke(scope: CoroutineScope): Bitmap? = getVideoFirstFrame(mediaUrl)
}
