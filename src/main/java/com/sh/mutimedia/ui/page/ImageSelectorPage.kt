package com.sh.mutimedia.ui.page

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color040409
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mutimedia.R
import com.sh.mutimedia.ktx.navigateImageSelectorUp
import com.sh.mutimedia.ktx.navigateVideoPreview
import com.sh.mutimedia.viewmodel.ImageSelectorIntent
import com.sh.mutimedia.viewmodel.ImageSelectorViewModel
import kotlinx.coroutines.launch

/**
 * 图片/视频选择
 *
 * The grid (small mode) opens a pager over the same list (big mode) with a shared-element
 * transition. The title switches to the album list. Confirm hands the selection back to the
 * caller through navigateImageSelectorUp once the view model has set confirmed.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun ImageSelectorPage(
    navHostController: NavHostController,
    vm: ImageSelectorViewModel = hiltViewModel()
) {
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("IMAGE_SELECTOR_OPEN"))
        ImageSelectorCloseEffect(vm)
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The view model loads at once when access was granted before. Otherwise it is asked for here,
    // and any grant (including Android 14's partial access) loads the media.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.any { it }) {
                scope.launch { loadImagesAfterDelay(vm) }
            }
        }
    LaunchedEffect(Unit) {
        val permissions = mediaPermissions(vm.viewStates.loadVideo)
        if (permissions.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }) {
            permissionLauncher.launch(permissions)
        }
    }
    // confirmed is only set after a non-empty selection has been prepared (compressed unless the
    // original is chosen), so the result is complete when it is handed back.
    LaunchedEffect(vm.viewStates.confirmed) {
        if (vm.viewStates.confirmed) {
            navHostController.navigateImageSelectorUp(
                vm.viewStates.requestCode,
                vm.viewStates.selectedImages.toMutableList()
            )
        }
    }
    // Back closes the album list or the pager first, and only then the page.
    BackHandler(enabled = vm.viewStates.directoryMode || vm.viewStates.bigMode) {
        if (vm.viewStates.directoryMode) {
            vm.dispatch(ImageSelectorIntent.ChangeDirectoryMode)
        } else {
            vm.dispatch(ImageSelectorIntent.ChangeSmallMode)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color040409)
    ) {
        ImageSelectorTitle(vm) {
            if (vm.viewStates.bigMode) {
                vm.dispatch(ImageSelectorIntent.ChangeSmallMode)
            } else {
                navHostController.navigateUp()
            }
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            SharedTransitionLayout {
                AnimatedContent(targetState = vm.viewStates.bigMode, label = "ImageSelectorMode") { bigMode ->
                    if (bigMode) {
                        BigMode(vm, this@SharedTransitionLayout, this) { uri ->
                            navHostController.navigateVideoPreview(uri)
                        }
                    } else {
                        SmallMode(vm, this@SharedTransitionLayout, this)
                    }
                }
            }
            if (vm.viewStates.directoryMode) {
                val albumItemContent = AlbumItemContent(
                    vm.viewStates.albums,
                    vm.viewStates.currentSelectBucketId,
                    onItemClick = { vm.dispatch(ImageSelectorIntent.ChangeDirectory(it)) }
                )
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color040409)
                ) {
                    items(vm.viewStates.albums.size) { index ->
                        with(albumItemContent) { invoke(index) }
                    }
                }
            }
        }
        ImageSelectorBottomBar(vm)
    }
}

@Composable
private fun ImageSelectorTitle(vm: ImageSelectorViewModel, onClose: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        ShIcon(
            painter = painterResource(id = R.mipmap.mutimedia_icon_close),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(24.dp)
                .shClickable { onClose() }
        )
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .shClickable { vm.dispatch(ImageSelectorIntent.ChangeDirectoryMode) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = vm.viewStates.currentSelectBucketName, color = Color.White, fontSize = 16.sp)
            HorizontalSpace(6.dp)
            // The arrow points up while the album list is open and down otherwise.
            ShIcon(
                painter = painterResource(id = R.mipmap.mutimedia_icon_up_arrow),
                modifier = Modifier
                    .size(12.dp)
                    .rotate(if (vm.viewStates.directoryMode) 0f else 180f)
            )
        }
    }
}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun SmallMode(
    vm: ImageSelectorViewModel,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    val images = vm.viewStates.images
    if (images.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = "暂无图片", color = colorAEAEAE, fontSize = 14.sp)
        }
        return
    }
    val smallModeItem = SmallModeItem(
        images,
        { vm.dispatch(ImageSelectorIntent.ChangeBigMode(it)) },
        sharedTransitionScope,
        animatedVisibilityScope,
        { vm.dispatch(ImageSelectorIntent.SelectImage(it)) }
    )
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        items(images.size) { index ->
            smallModeItem(this, index)
        }
    }
}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun BigMode(
    vm: ImageSelectorViewModel,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onPlayVideo: (Uri) -> Unit
) {
    val images = vm.viewStates.images
    val pagerState = rememberPagerState(vm.viewStates.currentImageIndex) { images.size }
    // Set by a tap on the selected strip; -1 means no jump is pending.
    val clickIndex = remember { mutableIntStateOf(-1) }
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage < images.size) {
            vm.dispatch(ImageSelectorIntent.ChangeCurrentImageIndex(pagerState.currentPage))
        }
    }
    LaunchedEffect(clickIndex.intValue) {
        if (clickIndex.intValue >= 0) {
            pagerState.scrollToPage(clickIndex.intValue)
            clickIndex.intValue = -1
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val item = images[page]
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                with(sharedTransitionScope) {
                    AsyncImage(
                        model = rememberMediaDisplayModel(item),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .fillMaxSize()
                            .sharedElement(
                                rememberSharedContentState(key = "image_$page"),
                                animatedVisibilityScope = animatedVisibilityScope
                            )
                    )
                }
                // Videos play on their own page.
                if (item.isVideo) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mutimedia_icon_video_play),
                        modifier = Modifier
                            .size(56.dp)
                            .shClickable { onPlayVideo(item.originalUri ?: item.uri ?: Uri.EMPTY) }
                    )
                }
            }
        }
        ShIcon(
            painter = painterResource(
                id = if (vm.viewStates.currentImageSelected) R.mipmap.mutimedia_icon_select_selected
                else R.mipmap.mutimedia_icon_select_normal
            ),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(16.dp)
                .size(24.dp)
                .shClickable { vm.dispatch(ImageSelectorIntent.SelectImage(pagerState.currentPage)) }
        )
        if (vm.viewStates.selectedImages.isNotEmpty()) {
            LazyRow(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item(content = ComposableSingletonsImageSelectorPage.leadingGap)
                BigModeContentItem(vm.viewStates.selectedImages, images, pagerState, clickIndex)()
                item(content = ComposableSingletonsImageSelectorPage.trailingGap)
            }
        }
    }
}

@Composable
private fun ImageSelectorBottomBar(vm: ImageSelectorViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.shClickable { vm.dispatch(ImageSelectorIntent.ChangeOriginalState) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                painter = painterResource(
                    id = if (vm.viewStates.original) R.mipmap.mutimedia_icon_select_selected
                    else R.mipmap.mutimedia_icon_select_normal
                ),
                modifier = Modifier.size(18.dp)
            )
            HorizontalSpace(6.dp)
            Text(text = "原图", color = Color.White, fontSize = 14.sp)
        }
        FullScreenHorizontalSpace()
        // With no limit (max = Int.MAX_VALUE) only the count is shown. An empty selection is
        // refused by the view model with a toast.
        val count = if (vm.viewStates.maxSelectedSize == Int.MAX_VALUE) "${vm.viewStates.selectedCount}"
        else "${vm.viewStates.selectedCount}/${vm.viewStates.maxSelectedSize}"
        HorizontalGradientButton(
            text = "完成($count)",
            modifier = Modifier.height(32.dp),
            padding = PaddingValues(horizontal = 16.dp),
            bgStartColor = commonBtnStart,
            bgEndColor = commonBtnEnd,
            corner = 16.dp,
            onClick = { vm.dispatch(ImageSelectorIntent.Confirm) }
        )
    }
}

/**
 * The read permissions the media store needs on this Android version.
 */
private fun mediaPermissions(loadVideo: Boolean): Array<String> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        listOfNotNull(
            Manifest.permission.READ_MEDIA_IMAGES,
            if (loadVideo) Manifest.permission.READ_MEDIA_VIDEO else null,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        ).toTypedArray()
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOfNotNull(
            Manifest.permission.READ_MEDIA_IMAGES,
            if (loadVideo) Manifest.permission.READ_MEDIA_VIDEO else null
        ).toTypedArray()
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
