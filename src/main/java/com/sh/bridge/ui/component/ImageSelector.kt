/*
 * Draws a horizontal row of square thumbnails, one for each item, each with a delete badge in its
 * top-right corner, then an add tile at the end. The component keeps no list state of its own:
 * deleting hands a new list to onChange, and adding only calls onAddImage. The caller must store
 * the result and pass the updated items back in.
 */
package com.sh.bridge.ui.component

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.theme.color333333

/**
 * ImageSelector
 * 图片选择器
 */
@Composable
fun <T> ImageSelector(
    items: List<T>,
    mapping: (T) -> Any?,
    modifier: Modifier = Modifier,
    max: Int = 9,
    itemMaxWidth: Dp = 87.dp,
    horizontalSpace: Dp = 13.dp,
    itemCorner: Dp = 2.dp,
    imageClick: ((Int, T) -> Unit)? = null,
    onAddImage: () -> Unit,
    onChange: (List<T>) -> Unit,
) {
    Log.e("TAG", "items=" + items)
    // Thumbnails and the add tile share one horizontalSpace gap.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(horizontalSpace)) {
        items.forEachIndexed { index, item ->
            Box(Modifier
                .widthIn(max = itemMaxWidth)
                .aspectRatio(1f)) {
                // mapping turns each item into the value ShImage receives, so T can be any model
                // type.
                ShImage(
                    mapping.invoke(item),
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(itemCorner))
                        .shSingleClickable(onClick = remember(imageClick, index, item) {
                            {
                                // When imageClick is null, a tap on a thumbnail does nothing.
                                imageClick?.invoke(index, item)
                            }
                        }),
                )
                ShIcon(
                    painterResource(id = R.mipmap.community_icon_publish_img_del),
                    Modifier
                        .size(18.dp)
                        .align(Alignment.TopEnd)
                        .shSingleClickable(onClick = remember(items, index, onChange) {
                            {
                                // Deletes from a copy, so the caller's list is never changed here;
                                // for example, items [a, b, c] with index 1 passes [a, c]. items
                                // is a remember key so the lambda never uses a stale list.
                                onChange.invoke(items.toMutableList().apply { removeAt(index) })
                            }
                        })
                )
            }
        }
        // With the default max of 9, the add tile disappears once nine items are shown.
        if (items.size < max) {
            // clip comes before background so the gray fill takes the rounded corners, and
            // aspectRatio keeps the tile square like the thumbnails.
            Box(
                modifier = Modifier
                    .widthIn(max = itemMaxWidth)
                    .clip(RoundedCornerShape(itemCorner))
                    .background(color333333)
                    .aspectRatio(1f)
                    .shSingleClickable(onClick = remember(onAddImage) {
                        {
                            onAddImage.invoke()
                        }
                    }), contentAlignment = Alignment.Center
            ) {
                ShIcon(
                    painterResource(id = R.mipmap.community_ic_add_cover),
                    Modifier.size(24.dp)
                )
            }
        }
    }

}
