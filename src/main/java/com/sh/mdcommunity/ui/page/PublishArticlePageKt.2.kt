package com.sh.mdcommunity.ui.page

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.cache.ClipCache
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.Color181818
import com.sh.bridge.ui.theme.Color303030
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.mutimedia.ktx.imageSelectorForResult
import com.sh.mutimedia.ktx.navigateImageSelector

// Article cover area: a picker when no cover is set,
// otherwise the chosen image with a delete control.
@Composable
private fun AddArticleCover(
    controller: NavHostController,
    uri: Uri?,
    onDeleteImage: () -> Unit
) {
    // Keyed on Unit, so the result listener is registered once while this stays in composition.
    // onDispose releases nothing.
    DisposableEffect(key1 = Unit) {
        // A picked image is sent to the clip page before it becomes the cover
        imageSelectorForResult(
            controller,
            10002
        ) {
            // A null or empty selection is ignored. Only the first picked image is used.
            if (it.isNullOrEmpty().not()) {
                // A first item with a null uri is cached as Uri.EMPTY.
                ClipCache.setClipImage(it[0].uri ?: Uri.EMPTY)
                controller.navigate("/mutimedia/ClipImagePage?image=${it[0].uri}")
            }
        }
        onDispose {
        }
    }
    Row(
        Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "封面设置",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 17.sp
            )
            VerticalSpace(8.dp)
            Text(
                text = "添加封面可获得更多推荐",
                color = ZjmsPlatformTheme.colors.textHint,
                fontSize = 12.sp
            )
        }
        FullScreenHorizontalSpace()
        // Width 154dp at ratio 1.7772512 gives a height of about 86.7dp, close to 16:9.
        Box(
            Modifier
                .padding(horizontal = 17.dp)
                .width(154.dp)
                .aspectRatio(1.7772512f)
                .clip(RoundedCornerShape(3.dp))
                .background(ZjmsPlatformTheme.colors.cardBackground2),
            contentAlignment = Alignment.TopStart
        ) {
            // Whether the cover shows depends only on uri. Deleting goes through onDeleteImage, so
            // the caller must set uri to null to bring the picker back.
            if (uri != null) {
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Crop fills the whole rounded box, trimming any edges that do not fit the
                    // ratio.
                    ShImage(uri, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    ShIcon(
                        painterResource(R.mipmap.community_icon_publish_img_del),
                        Modifier
                            .size(size = 18.dp)
                            .align(Alignment.TopEnd)
                            .shSingleClickable { onDeleteImage() }
                    )
                }
            } else {
                Column(Modifier
                    .fillMaxSize()
                    .background(color = Color303030)
                    .shSingleClickable {
                        // Uses the same request code, 10002, as imageSelectorForResult above, so
                        // the result reaches that listener. Keep the two in step.
                        controller.navigateImageSelector(
                            1,
                            10002
                        )
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    ShIcon(painterResource(R.mipmap.community_ic_add_cover), Modifier.size(size = 23.dp))
                    VerticalSpace(6.dp)
                    Text(text = "添加封面", color = Color181818, fontSize = 15.sp)
                }
            }
        }
    }
}
