/*
 * Builds the thumbnail strip for the big-mode view, with one 53 dp tile per entry of items. A tile
 * gets a green ring when its originalUri equals the one in images at pageState's current page, so
 * the ring follows the pager on recomposition. Tapping a tile writes its position in images into
 * clickIndex. Only originalUri links the two lists.
 */
package com.sh.mutimedia.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.request.ImageRequest
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.mutimedia.R
import com.sh.mutimedia.viewmodel.ImageSelectorData

/**
 * Returns a LazyListScope lambda instead of emitting UI. The caller runs it inside a lazy list's
 * content block, and nothing is drawn until then.
 */
@Suppress("FunctionName")
internal fun BigModeContentItem(
    items: List<ImageSelectorData>,
    images: List<ImageSelectorData>,
    pageState: PagerState,
    clickIndex: MutableIntState,
): LazyListScope.() -> Unit {
    return {
        items(items) { item ->
            // Highlight the thumbnail that matches the page currently shown in the pager
            val originalUri = item.originalUri
            // A null originalUri never gets a ring. images must hold an entry at currentPage, or
            // this lookup throws.
            val showRing = originalUri != null && originalUri == images[pageState.currentPage].originalUri
            Box(
                modifier = Modifier
                    .size(53.dp)
                    .then(
                        if (showRing) Modifier.border(width = 1.dp, color = color5EBF87)
                        else Modifier
                    )
                    .shClickable(
                        onClick = remember(item, images, pageState, clickIndex) {
                            {
                                // The position comes from matching the item's originalUri against
                                // images (a selected entry keeps its unselected flags, so equality
                                // would miss it), not from its place in items.
                                val index = images.indexOfFirst { it.originalUri != null && it.originalUri == item.originalUri }
                                // Tapping the ringed tile leaves clickIndex alone. For example,
                                // with page 2 shown, a tile matching images[4] writes 4, and a
                                // tile matching images[2] writes nothing.
                                if (index != pageState.currentPage) {
                                    // When nothing matches, indexOfFirst gives -1, which never
                                    // equals a page, so -1 is written.
                                    clickIndex.intValue = index
                                }
                            }
                        }
                    ),
            ) {
                val model = rememberMediaDisplayModel(item)
                // size(200) limits Coil's decoded bitmap to 200 px instead of the source's full
                // size.
                ShImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(model)
                        .size(200)
                        .build(),
                    modifier = Modifier
                        .size(53.dp)
                        .align(Alignment.Center)
                )
                // Video entries get a centred 20 dp translucent black circle with a 12 dp play
                // icon over the thumbnail.
                if (item.isVideo) {
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.Center)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.45f)),
                        contentAlignment = Alignment.Center
                    ) {
                        ShIcon(
                            painter = painterResource(id = R.mipmap.mutimedia_icon_video_play),
                            modifier = Modifier.size(12.dp),
                        )
                    }
                }
            }
        }
    }
}
