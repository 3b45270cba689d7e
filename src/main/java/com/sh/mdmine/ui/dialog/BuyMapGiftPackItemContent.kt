/*
 * Draws one selectable goods tile for a lazy list. The tile is a 70dp rounded image with an "x
 * count" badge in its bottom-end corner, and it gets a border when its index equals the shared
 * selectIndex. Tapping a tile writes its index into that MutableIntState, so every tile reading it
 * recomposes and the border moves. The extension function builds a new content object on each call
 * and invokes it with its own LazyItemScope receiver.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.color4AA972
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.MapGoods

private class BuyMapGiftPackItemContent(
    private val items: List<MapGoods>,
    private val selectIndex: MutableIntState,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws when index is outside the list, so the list's item count must match
        // items.size.
        val item = items[index]
        // Reading intValue here makes this tile recompose when the selection changes; for example,
        // with selectIndex 2 only the tile at index 2 gets the 1dp border.
        val frame = if (index == selectIndex.intValue)
            Modifier.border(1.dp, color4AA972, RoundedCornerShape(13.dp))
        else
            Modifier
        // clip comes before the border and clickable, so the image and the click ripple stay
        // inside the 13dp corners.
        Box(
            modifier = Modifier
                .size(70.dp)
                .clip(RoundedCornerShape(13.dp))
                .then(frame)
                .clickable {
                    selectIndex.intValue = index
                }) {
            ShImage(
                url = FileUrlUtil.joinUrl(item.logo),
                modifier = Modifier.fillMaxSize()
            )
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(RoundedCornerShape(topStart = 3.dp, bottomEnd = 7.dp))
                    .background(Color.White.copy(0.15f))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
                    .align(Alignment.BottomEnd)
            ) {
                Text(
                    text = "x${item.goodsCount}",
                    fontSize = 10.sp,
                    color = Color.White
                )
            }
        }
    }

}

// One goods tile of the gift pack dialog's list; the tile at selectIndex gets the border.
@Composable
internal fun LazyItemScope.BuyMapGiftPackItem(items: List<MapGoods>, selectIndex: MutableIntState, index: Int) =
    BuyMapGiftPackItemContent(items, selectIndex).invoke(this, index)
