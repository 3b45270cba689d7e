/*
 * Renders one album row of a lazy list, picking the album from items by index. The row gets a
 * horizontal gradient background only when the album's bucketId equals currentSelectBucketId. A
 * tap on the row passes the album to onItemClick. The row shows the cover image, then a column
 * with the bucket name on one ellipsized line and the album's count below it.
 */
package com.sh.mutimedia.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color2A3936
import com.sh.bridge.ui.theme.color425C50
import com.sh.bridge.ui.theme.color707070
import com.sh.mutimedia.utils.Album
import androidx.compose.ui.unit.dp

internal class AlbumItemContent(
    val items: List<Album>,
    val currentSelectBucketId: String?,
    val onItemClick: (Album) -> Unit
) {
    /**
     * Declared as a LazyItemScope extension operator so that a lazy list can call it as the
     * content of each item, passing the item's index.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws IndexOutOfBoundsException for an index outside items, so the list's item count
        // must match items.size.
        val album = items[index]
        // The currently selected album gets a gradient background
        val backgroundMod = if (currentSelectBucketId == album.bucketId) {
            Modifier.background(
                brush = Brush.horizontalGradient(
                    listOf(color2A3936, color425C50)
                )
            )
        } else {
            Modifier
        }
        // Background comes before padding, so the gradient fills the whole 75dp row including the
        // 17dp side insets. The click modifier follows the padding, so it covers only the inset
        // area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(75.dp)
                .then(backgroundMod)
                .padding(horizontal = 17.dp, vertical = 0.dp)
                .shSingleClickable(
                    onClick = {
                        onItemClick(album)
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null coverImagePath falls back to an empty-string source. The image is a 55dp
            // square clipped to 7dp rounded corners.
            ShImage(
                source = album.coverImagePath ?: "",
                modifier = Modifier
                    .size(55.dp)
                    .clip(RoundedCornerShape(7.dp))
            )
            HorizontalSpace(width = 14.dp)
            Column {
                Text(
                    text = album.bucketName,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    color = Color.White
                )
                VerticalSpace(height = 15.dp)
                // The count is shown in plain toString form in grey, so a count of 12 renders as
                // "12".
                Text(
                    text = album.count.toString(),
                    fontSize = 13.sp,
                    color = color707070
                )
            }
        }
    }
}
