/*
 * Drives a media picker screen: it reads limits and a JSON list of already chosen items from
 * SavedStateHandle, then keeps one ImageSelectorUiState in Compose state, and every handler
 * replaces that state with a copy. On creation it checks media read permissions for the running
 * Android version and, if they are granted, dispatches GetImages, which loads the grid through
 * AlbumHelper and marks items that are already in the selection. SelectImage keeps the grid flags
 * and the ordered selection list in step, and renumbers the remaining items after a removal.
 * Confirm works out each chosen item's final uri, compressing local images unless original mode is
 * on, and then marks the state as confirmed.
 */
package com.sh.mutimedia.viewmodel

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sh.baseui.utils.BitmapUtils
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.gson.adapter.UriAdapter
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.utils.GlobalApp
import com.sh.mutimedia.utils.AlbumHelper
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class ImageSelectorViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * With no "max" argument the cap is Int.MAX_VALUE, so in practice the size check in
     * SelectImage puts no limit on the selection.
     */
    private val maxSelectedSize = savedStateHandle.get<Int>("max") ?: Int.MAX_VALUE
    private val loadVideo = savedStateHandle.get<Boolean>("loadVideo") ?: true
    private val allowMixedMedia = savedStateHandle.get<Boolean>("allowMixedMedia") ?: true
    /**
     * A zero or negative limit is turned into null here, so AlbumHelper receives the same value as
     * when no limit was passed.
     */
    private val imageMaxSizeBytes = savedStateHandle.get<Long?>("imageMaxSize")?.takeIf { it > 0 }
    private val videoMaxSizeBytes = savedStateHandle.get<Long?>("videoMaxSize")?.takeIf { it > 0 }
    private val requestCode = savedStateHandle.get<Int>("requestCode") ?: 0
    /**
     * Restores the earlier selection from a JSON string, using UriAdapter for Uri fields, and
     * makes sure each entry has an originalUri: when it is null or Uri.EMPTY, uri is used instead.
     * A non-video entry without a cover gets that original as its cover, while a video keeps the
     * cover it was given. Example: an image with only uri=u ends up with originalUri=u and
     * coverUri=u.
     */
    private val selectedImages =
        GsonBuilder().registerTypeAdapter(Uri::class.java, UriAdapter())
            .create()
            .fromJson<List<ImageSelectorData>>(
                savedStateHandle.get<String>("selectedImages"),
                object : TypeToken<List<ImageSelectorData>>() {}.type)
            .map { img ->
                if (img.originalUri != null && img.originalUri != Uri.EMPTY) {
                    // 已有原图时，图片封面缺省使用原图
                    img.copy(
                        coverUri = if (img.isVideo) img.coverUri else (img.coverUri ?: img.originalUri)
                    )
                } else {
                    // 缺少 originalUri 时用 uri 兜底
                    img.copy(
                        originalUri = img.uri,
                        coverUri = if (img.isVideo) img.coverUri else (img.coverUri ?: img.uri)
                    )
                }
            }

    /**
     * selectedCount starts at the size of the restored list, so counters are correct before any
     * tap and before the grid loads.
     */
    private val viewStatesState = mutableStateOf(
        ImageSelectorUiState(
            requestCode = requestCode,
            loadVideo = loadVideo,
            selectedImages = selectedImages,
            selectedCount = selectedImages.size,
            maxSelectedSize = maxSelectedSize
        )
    )

    /**
     * Handlers pass a copy of the current state, so each change replaces the whole object and
     * Compose readers see a new value.
     */
    private fun setViewStates(state: ImageSelectorUiState) {
        this.viewStatesState.value = state
    }

    /**
     * Reading this inside composition subscribes the caller to later setViewStates calls.
     */
    val viewStates: ImageSelectorUiState
        get() = viewStatesState.value

    init {
        Log.e("TAG", "selectedImages:$selectedImages")
        /**
         * 检查并处理媒体图片权限的请求。
         * 此代码段根据不同的Android版本（Android 14、Android 13、以及Android 13以下版本）
         * 检查所需的媒体权限是否已被授予，并基于这些检查的结果决定是否需要重新获取图片。
         *
         * 对于Android 14，它检查了READ_MEDIA_IMAGES、READ_MEDIA_VIDEO和READ_MEDIA_VISUAL_USER_SELECTED权限。
         * 对于Android 13，它检查了READ_MEDIA_IMAGES和READ_MEDIA_VIDEO（如果视频也被加载）。
         * 对于Android 13以下版本，它只检查了READ_EXTERNAL_STORAGE权限。
         *
         * 如果检查结果表明必要的权限已经被授予，则程序会派发GetImages意图以刷新图片显示。
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14及以上版本的权限检查逻辑
            val imagesPermission = ContextCompat.checkSelfPermission(
                GlobalApp.get(),
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED

            val videoPermission = if (loadVideo) {
                ContextCompat.checkSelfPermission(
                    GlobalApp.get(),
                    Manifest.permission.READ_MEDIA_VIDEO
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                true // 如果不需要视频权限，则默认为已授予
            }

            val visualPermission = ContextCompat.checkSelfPermission(
                GlobalApp.get(),
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED

            // On Android 14 a partial grant for user-selected media is enough to load, even when
            // full image or video access is denied. If nothing is granted, no load starts here and
            // the grid stays unloaded.
            if ((imagesPermission && videoPermission) || visualPermission) {
                dispatch(ImageSelectorIntent.GetImages)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13权限检查逻辑
            Log.d(
                "TAG",
                "ContextCompat.checkSelfPermission=" + ContextCompat.checkSelfPermission(
                    GlobalApp.get(),
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            )
            val imagesPermission = ContextCompat.checkSelfPermission(
                GlobalApp.get(),
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED

            val videoPermission = if (loadVideo) {
                ContextCompat.checkSelfPermission(
                    GlobalApp.get(),
                    Manifest.permission.READ_MEDIA_VIDEO
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                true // 如果不需要视频权限，则默认为已授予
            }

            if (imagesPermission && videoPermission) {
                dispatch(ImageSelectorIntent.GetImages)
            }
        } else {
            // Android 13以下版本权限检查逻辑
            if (ContextCompat.checkSelfPermission(
                    GlobalApp.get(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                dispatch(ImageSelectorIntent.GetImages)
            }
        }
    }

    /**
     * The base class sees each intent first; every state change in the branches below goes through
     * setViewStates.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is ImageSelectorIntent.GetImages -> {
                val context = GlobalApp.get()
                // An empty bucket id is turned into null, so an empty string and a missing id
                // reach AlbumHelper the same way.
                val bucketId =
                    if (viewStates.currentSelectBucketId.isNullOrEmpty()) null else viewStates.currentSelectBucketId
                val list = AlbumHelper.getAlbumMedias(
                    context,
                    bucketId,
                    null,
                    loadVideo,
                    imageMaxSizeBytes,
                    videoMaxSizeBytes
                )
                    .map { image ->
                        // 初始态：没有选中任何图片
                        var isSelected = false
                        var selectedIndex: Int? = null
                        // A grid item is marked selected when a selection entry's originalUri
                        // equals its uri, and selectedIndex is that entry's 1-based position; if
                        // several entries match, the last one wins. Example: with selection [A,
                        // B], grid item B gets selectedIndex 2.
                        viewStates.selectedImages.forEachIndexed { index, it ->
                            if (it.originalUri != null && it.originalUri == image.uri) {
                                isSelected = true
                                selectedIndex = index + 1
                            }
                        }
                        // Fresh grid items use the media uri as both uri and originalUri; images
                        // also use it as their cover, while videos keep the cover AlbumHelper
                        // returned.
                        ImageSelectorData(
                            originalUri = image.uri,
                            uri = image.uri,
                            coverUri = if (image.isVideo) image.coverUri else image.uri,
                            isVideo = image.isVideo,  // 标记是否为视频
                            selected = isSelected,
                            selectedIndex = selectedIndex
                        )
                    }.toMutableList()
                setViewStates(
                    viewStates.copy(
                        images = list
                    )
                )
            }

            is ImageSelectorIntent.SelectImage -> {
                // Both lists are copied and changed together so that each grid item's
                // selectedIndex stays equal to its position in selectedImages plus one.
                val newImages = viewStates.images.toMutableList()
                val newSelectedImages = viewStates.selectedImages.toMutableList()
                var currentImageSelected = false
                val img = newImages[intent.index]
                if (img.selected) {
                    var index: Int? = null
                    // Finds the tapped item in the selection by originalUri; if several entries
                    // match, the last one wins.
                    newSelectedImages.forEachIndexed { idx, selected ->
                        if (selected.originalUri != null && selected.originalUri == img.originalUri) {
                            index = idx
                        }
                    }
                    if (index != null) {
                        newSelectedImages.removeAt(index!!)
                        newImages[intent.index] = img.copy(selected = false, selectedIndex = null)
                        val updateList = arrayListOf<Int>()
                        // Collects the selected grid items numbered after the removed one so they
                        // can move down by one. Example: with A=1, B=2, C=3, removing B (index 1)
                        // picks C because 3 > 2, and C becomes 2.
                        newImages.forEachIndexed { idx, data ->
                            if (data.selected) {
                                if ((data.selectedIndex ?: 0) > index!! + 1) {
                                    updateList.add(idx)
                                }
                            }
                            if (updateList.size == newSelectedImages.size) {
                                return@forEachIndexed
                            }
                        }
                        updateList.forEach { idx ->
                            newImages[idx] = newImages[idx].copy(
                                selectedIndex = (newImages[idx].selectedIndex ?: 0) - 1
                            )
                        }
                    }
                } else if (!allowMixedMedia && newSelectedImages.isNotEmpty()
                    && newSelectedImages.first().isVideo != img.isVideo
                ) {
                    // 不允许混合选择（图片和视频）时：
                    // 第一个选中的是视频，当前要选中的是图片 或者 第一个选中的是图片，当前要选中的是视频
                    sendToast(ToastData.Info("不能同时选择图片和视频"))
                } else if (newSelectedImages.size != maxSelectedSize) {
                    // An item is added only while fewer than maxSelectedSize are chosen, and its
                    // number is the new list size. Example: with 2 selected and a cap of 9, the
                    // new item gets 3. Only this branch sets currentImageSelected to true.
                    newSelectedImages.add(img)
                    currentImageSelected = true
                    newImages[intent.index] = img.copy(
                        selected = true,
                        selectedIndex = newSelectedImages.size
                    )
                } else {
                    // Reached when the selection is full; the state is written below without any
                    // change to the lists.
                    sendToast(ToastData.Info("最多可选择${maxSelectedSize}张"))
                }
                // The state is written even when the tap was refused, which resets
                // currentImageSelected to false.
                setViewStates(
                    viewStates.copy(
                        images = newImages,
                        currentImageSelected = currentImageSelected,
                        selectedImages = newSelectedImages,
                        selectedCount = newSelectedImages.size
                    )
                )
            }

            is ImageSelectorIntent.ChangeBigMode -> {
                // Opens the large view at the tapped grid position.
                setViewStates(
                    viewStates.copy(
                        bigMode = true,
                        currentImageIndex = intent.index
                    )
                )
            }

            is ImageSelectorIntent.ChangeSmallMode -> {
                setViewStates(viewStates.copy(bigMode = false))
            }

            is ImageSelectorIntent.ChangeDirectoryMode -> {
                // Toggles the album list. Closing it keeps the albums already loaded; opening it
                // queries the directories and covers again each time, with the same video and size
                // filters as the grid.
                if (viewStates.directoryMode) {
                    setViewStates(viewStates.copy(directoryMode = false))
                } else {
                    // 获取相册目录及其封面
                    val list = AlbumHelper.getAlbumDirectoriesWithCovers(
                        GlobalApp.application,
                        loadVideo,
                        imageMaxSizeBytes,
                        videoMaxSizeBytes
                    )
                    setViewStates(
                        viewStates.copy(
                            directoryMode = true,
                            albums = list
                        )
                    )
                }
            }

            is ImageSelectorIntent.ChangeOriginalState -> {
                setViewStates(viewStates.copy(original = !viewStates.original))
            }

            is ImageSelectorIntent.ChangeCurrentImageIndex -> {
                // Keeps currentImageSelected in step with the item on display, so the selection
                // mark follows paging in the large view.
                val image = viewStates.images[intent.index]
                setViewStates(
                    viewStates.copy(
                        currentImageIndex = intent.index,
                        currentImageSelected = image.selected
                    )
                )
            }

            is ImageSelectorIntent.ChangeDirectory -> {
                // The bucket must be stored before GetImages is dispatched, because that handler
                // reads currentSelectBucketId from the state.
                setViewStates(
                    viewStates.copy(
                        directoryMode = false,
                        currentSelectBucketId = intent.album.bucketId,
                        currentSelectBucketName = intent.album.bucketName
                    )
                )
                dispatch(ImageSelectorIntent.GetImages)
            }

            is ImageSelectorIntent.Confirm -> {
                // Works on a copy, so the stored selection changes only in the final
                // setViewStates.
                val images = viewStates.selectedImages.toMutableList()
                // An empty selection shows a toast and returns, leaving confirmed unchanged.
                if (images.isEmpty()) {
                    sendToast(ToastData.Info("请选择图片"))
                    return
                }
                Log.d("TAG", "original=" + viewStates.original)
                // 如果不是原图，需要压缩
                if (!viewStates.original) {
                    // Without original mode: entries with no originalUri are left as they are,
                    // videos take originalUri as their uri, and images whose originalUri starts
                    // with "http" keep their uri. Every other image is compressed from its
                    // originalUri, and the result is stored as both uri and compressedUri.
                    images.forEachIndexed { i, selectedImage ->
                        if (selectedImage.originalUri == null) return@forEachIndexed
                        if (selectedImage.isVideo) {
                            // 视频不进行压缩，直接使用原始 URI
                            images[i] = selectedImage.copy(
                                uri = selectedImage.originalUri
                            )
                            return@forEachIndexed
                        }
                        // 图片压缩基于 originalUri，网络图片不压缩
                        val origin = selectedImage.originalUri.toString()
                        if (!origin.startsWith("http")) {
                            val compressedUri = BitmapUtils.compress(
                                GlobalApp.get(),
                                selectedImage.originalUri,
                                60
                            )
                            images[i] = selectedImage.copy(
                                uri = compressedUri,
                                compressedUri = compressedUri
                            )
                        }
                    }
                } else {
                    // 如果是原图，直接使用原始URI
                    images.forEachIndexed { i, selectedImage ->
                        images[i] = selectedImage.copy(
                            uri = selectedImage.originalUri
                        )
                    }
                }
                // In original mode every entry's uri was set to its originalUri instead.
                // confirmed=true marks that the final selection is ready to be read.
                setViewStates(
                    viewStates.copy(
                        selectedImages = images,
                        confirmed = true
                    )
                )
            }
        }
    }

}
