/*
 * Shows a full-screen black, swipeable pager of images taken from the view model's state, with a
 * "current/total" counter near the bottom. The page count and each page's path come from
 * vm.viewStates.images, and the pager's position follows vm.viewStates.index. Open, close and
 * back-click events are sent to the view model through dispatch. Back also navigates up.
 */
package com.sh.mutimedia.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.core.base.ReportLogIntent
import com.sh.mutimedia.ui.component.ImagePreview
import com.sh.mutimedia.viewmodel.ImagePreviewViewModel
import kotlinx.coroutines.launch

@Composable
fun ImagePreviewPage(
    navHostController: NavHostController,
    vm: ImagePreviewViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open log is sent once when the page enters composition and the close
    // log once when it leaves, not on each recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("IMAGE_PREVIEW_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("IMAGE_PREVIEW_CLOSE"))
        }
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The pager re-reads the pageCount lambda, so a null image list gives zero pages. The pager
    // starts at page 0 with no offset.
    val state = rememberPagerState(0, 0F, pageCount = { vm.viewStates.images?.size ?: 0 })
    val index = vm.viewStates.index;
    // Jump to the requested image whenever the index changes
    LaunchedEffect(index) {
        scope.launch {
            // scrollToPage jumps without animation. For example, index 2 shows the third image.
            state.scrollToPage(vm.viewStates.index)
        }
    }


    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = state, modifier = Modifier
                .fillMaxSize()
        ) {
            // A null list yields a null path, which orEmpty turns into an empty string.
            val path = vm.viewStates.images?.get(it).orEmpty()
            ImagePreview(context = context,
                path = path,
                modifier = Modifier.fillMaxSize(),
                onBack = {
                    vm.dispatch(ReportLogIntent("IMAGE_PREVIEW_BACK_CLICK"))
                    navHostController.navigateUp()
                })
        }
        // The counter is one-based. currentPage 2 with five images shows "3/5".
        Text(
            text = "${state.currentPage + 1}/${vm.viewStates.images?.size ?: 0}",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 60.dp),
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
