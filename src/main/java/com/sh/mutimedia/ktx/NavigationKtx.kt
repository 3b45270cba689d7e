/*
 * Wraps route-string navigation to the selector, video preview and image preview screens, plus a
 * result channel back from the selector. navigateImageSelector encodes the options and any
 * preselected items into the route. navigateImageSelectorUp stores the chosen items and request
 * code in the previous entry's saved state, then pops. imageSelectorForResult runs on the caller's
 * screen, delivers the result only when the code matches, and clears it so it arrives once.
 */
package com.sh.mutimedia.ktx

import android.net.Uri
import androidx.navigation.NavHostController
import com.google.gson.GsonBuilder
import com.sh.bridge.gson.adapter.UriAdapter
import com.sh.mutimedia.consts.Keys
import com.sh.mutimedia.viewmodel.ImageSelectorData
import java.net.URLEncoder

/**
 * Callers name the arguments in several ways. Each group below is one argument, and a value given
 * under an earlier name reaches the last name through the defaults: maxSelector/max,
 * id/requestCode (these two may also be passed by position), selectorData/historySelectedList/
 * selectorImages, showCamera/loadVideo, minImageSize/imageMaxSizeBytes (bytes; 0 = no limit),
 * minVideoSize/videoMaxSizeBytes, onlyVideo/allowMixedMedia.
 */
fun NavHostController.navigateImageSelector(
    maxSelector: Int = Integer.MAX_VALUE, id: Int = 0,
    selectorData: List<ImageSelectorData>? = null,
    historySelectedList: List<ImageSelectorData>? = selectorData,
    showCamera: Boolean = false,
    minImageSize: Long = 0L,
    minVideoSize: Long = 0L,
    onlyVideo: Boolean = true,
    max: Int = maxSelector, requestCode: Int = id,
    selectorImages: List<ImageSelectorData>? = historySelectedList,
    loadVideo: Boolean = showCamera,
    imageMaxSizeBytes: Long = minImageSize,
    videoMaxSizeBytes: Long = minVideoSize,
    allowMixedMedia: Boolean = onlyVideo,
) {
    // Every option is always written, e.g. max=9 and requestCode=2 with other defaults give
    // ...?max=9&requestCode=2&loadVideo=false&allowMixedMedia=true&imageMaxSize=0&videoMaxSize=0.
    val sb =
        StringBuilder("/mutimedia/ImageSelector?max=${max}&${Keys.REQUEST_CODE}=$requestCode&${Keys.LOAD_VIDEO}=$loadVideo&${Keys.ALLOW_MIXED_MEDIA}=$allowMixedMedia&${Keys.IMAGE_MAX_SIZE}=$imageMaxSizeBytes&${Keys.VIDEO_MAX_SIZE}=$videoMaxSizeBytes")

    // Preselected items are serialized only when present; a null or empty list leaves the
    // parameter out entirely.
    if (!selectorImages.isNullOrEmpty()) {

        // Uri values inside the list are written through UriAdapter.
        val gson = GsonBuilder().registerTypeAdapter(Uri::class.java, UriAdapter()).create()

        // The JSON is percent-encoded so its quotes, braces and & characters stay inside one query
        // value.
        sb.append("&${Keys.SELECTED_IMAGES}=${Uri.encode(gson.toJson(selectorImages))}")
    }
    navigate(sb.toString())
}

fun NavHostController.navigateImageSelectorUp(
    requestCode: Int, selectorImages: MutableList<ImageSelectorData>
) {
    // Results go to the entry below this screen, where the caller reads them with
    // imageSelectorForResult.
    previousBackStackEntry?.savedStateHandle?.set(
        Keys.SELECTED_IMAGES, selectorImages
    )
    previousBackStackEntry?.savedStateHandle?.set(
        Keys.REQUEST_CODE, requestCode
    )
    // Popping comes after both sets so the values are already stored when the caller's entry
    // becomes current again.
    navigateUp()
}

fun NavHostController.imageSelectorForResult(id: Int, callback: (MutableList<ImageSelectorData>) -> Unit) {
    currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
        val selectedImages: MutableList<ImageSelectorData>? = savedStateHandle[Keys.SELECTED_IMAGES]
        val anyRequestCode: Int? = savedStateHandle[Keys.REQUEST_CODE]
        // A missing request code counts as 0, so a caller with id 0 still matches; with a
        // non-matching id the result stays stored for another listener.
        if (selectedImages != null && (anyRequestCode ?: 0) == id) {
            callback(selectedImages)
            // Removing both keys stops the same result from being delivered again on a later call.
            savedStateHandle.remove<MutableList<ImageSelectorData>>(Keys.SELECTED_IMAGES)
            savedStateHandle.remove<Any?>(Keys.REQUEST_CODE)
        }
    }
}

/**
 * The same as navHostController.imageSelectorForResult(id, callback), for callers that pass the
 * controller as the first argument.
 */
@JvmName("imageSelectorForResultOf")
fun imageSelectorForResult(navHostController: NavHostController, id: Int, callback: (MutableList<ImageSelectorData>) -> Unit) =
    navHostController.imageSelectorForResult(id, callback)

fun NavHostController.navigateVideoPreview(uri: Uri) {
    // Encoding keeps the Uri's own ':', '/' and '?' inside the single query value.
    navigate("/mutimedia/VideoPreview?${Keys.VIDEO_URI}=${Uri.encode(uri.toString())}")
}

fun NavHostController.navigateImagePreview(url: String) {
    // URLEncoder turns '/' into %2F so the whole url fits in one path segment; 0 is passed as a
    // fixed second path argument.
    navigate("/mutimedia/ImagePreview/${URLEncoder.encode(url, "UTF-8")}/0")
}
