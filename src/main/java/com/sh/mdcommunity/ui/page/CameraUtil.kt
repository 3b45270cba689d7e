package com.sh.mdcommunity.ui.page

import android.net.Uri
import androidx.navigation.NavHostController
import com.sh.mutimedia.ktx.navigateImageSelector
import com.sh.mutimedia.viewmodel.ImageSelectorData

/**
 * Opens the pickers of the publish page.
 */
object CameraUtil {
    /**
     * Opens the image selector for one cover image, with [current] (a cover Uri, or "" for none)
     * already picked; the picked image comes back to the page under [requestCode].
     * [loadVideo] also lists videos (a cover takes images only).
     */
    fun showAddCover(
        navHostController: NavHostController,
        current: String,
        requestCode: Int,
        loadVideo: Boolean
    ) {
        navHostController.navigateImageSelector(
            maxSelector = 1,
            id = requestCode,
            selectorData = if (current.isEmpty()) null else listOf(ImageSelectorData(Uri.parse(current))),
            loadVideo = loadVideo
        )
    }
}
