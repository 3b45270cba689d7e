/*
 * Draws one grid cell of the media picker as a stack of layers in a single Box: the cropped
 * thumbnail, a dim layer, a video badge and a corner tap target. The image model comes from
 * rememberMediaDisplayModel, so a video with no cover shows nothing until its frame has loaded.
 * The cell keeps no state of its own. selected, selectedIndex and onSelect all come from the
 * caller, which must update them after a tap before the mark changes.
 */
package com.sh.mutimedia.ui.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.mutimedia.R
import com.sh.mutimedia.viewmodel.ImageSelectorData

/**
 * One picker cell: the thumbnail (shared with the big-mode pager under the key "image_$index"),
 * a play badge for videos, a dim layer while selected and the selection mark in the top end
 * corner, which shows the 1-based selection order and toggles the selection when tapped.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun ImageThumbnailItem(
    modifier: Modifier,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    item: ImageSelectorData,
    index: Int,
    selected: Boolean,
    onSelect: () -> Unit,
    selectedIndex: Int?
) {
    Box(modifier = modifier) {
        // sharedElement and rememberSharedContentState are members of SharedTransitionScope, so
        // they are only reachable inside this with block. The key depends on the position and not
        // on the item, so the other side must use the same index for the same media or a different
        // image is matched.
        with(sharedTransitionScope) {
            AsyncImage(
                model = rememberMediaDisplayModel(item),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .sharedElement(
                        rememberSharedContentState(key = "image_$index"),
                        animatedVisibilityScope = animatedVisibilityScope
                    )
            )
        }
        // Box draws its children in declaration order. The 40% black layer therefore covers only
        // the thumbnail, and the badge and mark drawn after it stay undimmed.
        if (selected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
            )
        }
        // The play badge sits in the bottom start corner and is drawn above the dim layer.
        if (item.isVideo) {
            ShIcon(
                painter = painterResource(id = R.mipmap.mutimedia_icon_video_play),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(6.dp)
                    .size(16.dp)
            )
        }
        // The tap area is larger than the 20dp mark so it is easy to hit.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(36.dp)
                .shClickable { onSelect() },
            contentAlignment = Alignment.Center
        ) {
            // The 36dp tap target calls onSelect in both states, so the same tap selects and
            // deselects. Only the drawn mark differs.
            if (selected) {
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mutimedia_icon_select_selected),
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = "选择"
                    )
                    // The number is drawn centred over the filled icon because both are children
                    // of the same 20dp Box. For example, selectedIndex 3 shows "3", and null shows
                    // an empty text.
                    Text(text = (selectedIndex ?: "").toString(), color = Color.White, fontSize = 11.sp)
                }
            } else {
                ShIcon(
                    painter = painterResource(id = R.mipmap.mutimedia_icon_select_normal),
                    modifier = Modifier.size(20.dp),
                    contentDescription = "选择"
                )
            }
        }
    }
}
