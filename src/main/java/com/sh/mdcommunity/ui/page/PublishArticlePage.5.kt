package com.sh.mdcommunity.ui.page

import android.net.Uri
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.ImageSelector
import com.sh.mutimedia.ktx.imageSelectorForResult
import com.sh.mutimedia.ktx.navigateImageSelector
import com.sh.mutimedia.viewmodel.ImageSelectorData

// Horizontal row of selected images; registers for the image selector result and forwards it to onImageChange.
@Composable
private fun AddDynamicImages(
    controller: NavHostController,
    list: List<ImageSelectorData>,
    onImageChange: (List<ImageSelectorData>) -> Unit
) {
    // Keyed on Unit, so the listener is registered once on entering composition, not on each
    // recomposition.
    DisposableEffect(key1 = Unit) {
        // This id must match the one passed to navigateImageSelector below, pairing this result
        // listener with that request.
        controller.imageSelectorForResult(id = 10000) {
            onImageChange(it)
        }
        onDispose {

        }
    }

    // Thumbnails use uri, or Uri.EMPTY when it is null, while the preview screen gets every
    // originalUri and opens at the tapped index.
    ImageSelector(
        list = list,
        getUri = { it.uri ?: Uri.EMPTY },
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .horizontalScroll(rememberScrollState()),
        spacing = 3.dp,
        onPreviewImage = {i, item ->
            controller.navigate(CreateRouteUtils.previewBigImage(
                uris = list.map { it.originalUri.toString() },
                initialPage = i
            ))
        },
        onAddImage = {
            controller.navigateImageSelector(
                maxSelector = 9,
                id = 10000,
                selectorData = list
            )
        },
        onChange = onImageChange
    )
}
