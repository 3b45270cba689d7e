/*
 * Shows a full-screen video preview under a page with an empty title, reading the Uri from a
 * Hilt-provided view model.
 */
package com.sh.mutimedia.ui.page

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.mutimedia.ui.component.VideoPreview
import com.sh.mutimedia.viewmodel.VideoPreviewViewModel

/**
 * 视频预览
 */
@Composable
fun VideoPreviewPage(
    navHostController: NavHostController,
    vm: VideoPreviewViewModel = hiltViewModel()
) {
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = ""
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // A null Uri falls back to Uri.EMPTY so VideoPreview always gets a value; playback
            // starts automatically.
            VideoPreview(vm.viewStates.uri ?: Uri.EMPTY, autoPlay = true, modifier = Modifier.fillMaxSize())
        }
    }
}
