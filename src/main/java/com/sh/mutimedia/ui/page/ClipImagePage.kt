/*
 * Shows the image from the view model full screen under a dimmed overlay with a clear horizontal
 * window centred vertically, and saves the part inside that window as the clip result. The window
 * height and top come from the screen size once per composition, and the overlay, the crop and the
 * preview offset all reuse the same values. The Canvas records its drawn width in shared state,
 * and the crop later reads that width. Tapping the finish button requests a capture. The captured
 * bitmap is cropped to the window, saved, and handed back before the page pops.
 */
package com.sh.mutimedia.ui.page

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.utils.BitmapUtils
import com.sh.baseui.utils.DimenUtils
import com.sh.bridge.cache.ClipCache
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color040409
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mutimedia.R
import com.sh.mutimedia.ui.component.ComposeCapture
import com.sh.mutimedia.ui.component.ImagePreview
import com.sh.mutimedia.ui.component.capture
import com.sh.mutimedia.ui.component.rememberCaptureController
import com.sh.mutimedia.viewmodel.ClipImagePageViewModel

/**
 * Cancel pops the back stack without writing any result; finish is the only path that stores an
 * image.
 */
@Composable
fun ClipImagePage(navHostController: NavHostController, model: ClipImagePageViewModel = hiltViewModel()) {
    // Keyed on Unit, so the open event is dispatched once when the page enters composition and the
    // close event once when it leaves, not on recomposition.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("CLIP_IMAGE_PAGE_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("CLIP_IMAGE_PAGE_CLOSE"))
        }
    }
    val context = LocalContext.current
    // This stays 0 until the Canvas below has drawn at least once. After that it holds the
    // overlay's pixel width, which becomes the crop width and a preview argument.
    var captureWidth = remember { mutableIntStateOf(0) }
    val height = DimenUtils.getScreenSize(context).y
    // Height of the clip window, proportional to the screen width, centered vertically
    val clipHeight = (DimenUtils.getScreenSize(context).x * 0.56266665f).toInt()
    // Worked example: a 1080 by 2340 screen gives clipHeight = (1080 × 0.56266665).toInt() = 607,
    // and top = 1170 − 607/2 = 1170 − 303 = 867 with integer division.
    val top = DimenUtils.getScreenSize(context).y / 2 - clipHeight / 2
    val controller = rememberCaptureController()
    Box(Modifier
        .fillMaxSize()
        .background(color040409)) {
        Box(Modifier.fillMaxSize()) {
            ComposeCapture(controller, onCaptured = {
                it?.apply {
                    // Crops the full width from row top down for clipHeight rows, using the same
                    // top and clipHeight the overlay uses to place its window.
                    var uri = BitmapUtils.save(context, Bitmap.createBitmap(this, 0, top, captureWidth.value, clipHeight))
                    ClipCache.setClipResultImage(uri)
                    // The URI string goes into the previous destination's arguments under "image"
                    // and is also stored in ClipCache. If there is no previous entry, the safe
                    // calls skip the argument write.
                    navHostController.previousBackStackEntry?.arguments?.putString("image", uri.toString())
                }
                navHostController.popBackStack()
            }) {
                // heightOffsetPx is the gap between float centring and the integer top. With the
                // numbers above, (2340 − 607)/2f − 867 = −0.5, so the offset passed is 0.5.
                ImagePreview(
                    context,
                    model.viewStates.image,
                    Modifier.fillMaxWidth(),
                    0f,
                    captureWidth.value.toFloat(),
                    clipHeight.toFloat(),
                    heightOffsetPx = -((height - clipHeight) / 2f - top)
                ) {

                }
            }
            Box(
                Modifier
                    .fillMaxWidth()
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    Log.e("TAG", "size=${size}")
                    // Writing the size here keeps the crop width equal to the drawn overlay width,
                    // since it is read later when the capture arrives.
                    captureWidth.value = size.width.toInt()
                    drawRect(
                        color = Color.Black,
                        alpha = 0.6f
                    )
                    // Cut the clip window out of the dimmed overlay
                    drawRect(
                        color = Color.White,
                        topLeft = Offset(x = 0f, y = top.toFloat()),
                        size = Size(width = size.width, height = clipHeight.toFloat()),
                        blendMode = BlendMode.Clear
                    )
                    // A 1dp outline is drawn over the cleared window, after the clear, so the
                    // outline itself stays visible.
                    drawRect(
                        color = Color.White,
                        topLeft = Offset(x = 0f, y = top.toFloat()),
                        size = Size(width = size.width, height = clipHeight.toFloat()),
                        style = Stroke(1.dp.toPx())
                    )
                    // Each corner image is placed inside the window. The right-hand ones are
                    // shifted left by their own width, and the bottom ones are shifted up by their
                    // own height from top + clipHeight.
                    val iconTopLeft = ImageBitmap.imageResource(context.resources, R.mipmap.mutimedia_icon_clip_border_top_left)
                    drawImage(iconTopLeft, topLeft = Offset(0f, top.toFloat()))

                    val iconTopRight = ImageBitmap.imageResource(context.resources, R.mipmap.mutimedia_icon_clip_border_top_right)
                    drawImage(iconTopRight, topLeft = Offset(size.width - iconTopRight.width, top.toFloat()))

                    val iconBottomLeft = ImageBitmap.imageResource(context.resources, R.mipmap.mutimedia_icon_clip_border_bottom_left)
                    drawImage(iconBottomLeft, topLeft = Offset(0f, (top + clipHeight).toFloat() - iconBottomLeft.height))

                    val iconBottomRight = ImageBitmap.imageResource(context.resources, R.mipmap.mutimedia_icon_clip_border_bottom_right)
                    drawImage(
                        iconBottomRight,
                        topLeft = Offset(
                            size.width - iconBottomRight.width,
                            (top + clipHeight).toFloat() - iconBottomRight.height
                        )
                    )
                }
            }

        }
        // The hint text and the two buttons are aligned to the bottom of the outer Box and drawn
        // above the preview and overlay.
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(65.dp)
            Text(text = "选择封面区域", Modifier.align(Alignment.CenterHorizontally), color = Color.White, fontSize = 15.sp)
            VerticalSpace(51.dp)
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 20.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                AppButton(
                    text = "取消",
                    Modifier
                        .width(94.dp)
                        .height(38.dp),
                    textColor = colorAEAEAE,
                    textSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    cornerRadius = 19.dp,
                    bgColor = Color.Transparent,
                    btnEventName = "CLIP_IMAGE_BACK_CLICK",
                ) {
                    navHostController.popBackStack()

                }

                FullScreenHorizontalSpace()
                HorizontalGradientButton(
                    text = "完成",
                    Modifier
                        .width(94.dp)
                        .height(29.dp),
                    textColor = Color.White,
                    textSize = 16.sp,
                    cornerRadius = 29.dp,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                ) {
                    // Asks the controller shared with ComposeCapture for a capture. The result
                    // arrives in that onCaptured block, which crops, saves and navigates back.
                    controller.capture()
                }
            }
            VerticalSpace(33.dp)
        }
    }

}
