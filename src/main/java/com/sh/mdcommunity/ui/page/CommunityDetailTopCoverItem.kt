/*
 * Renders one community icon in the horizontal header row of the community detail page. The icon's
 * size and outline depend on whether its index equals the view model's selectCommunityIndex. A
 * click is logged through shClickable with the community id and handled by a remembered
 * CommunityDetailTopCoverClick. That click object is built from the view model, the index and the
 * switchCommunity callback.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.CommunityDetailViewModel

class CommunityDetailTopCoverItem(
    private val items: List<*>,
    private val vm: CommunityDetailViewModel,
    private val switchCommunity: () -> Unit,
) : ItemContentTemplate {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The list entry at this index must be a CommunityInfo, or the cast throws
        // ClassCastException.
        val info = items[index] as CommunityInfo
        // Unselected icons get 5dp of vertical padding around a 28dp size, so they take 38dp of
        // height (5 + 28 + 5), the same as the 38dp selected icon, and the row keeps its height
        // when the selection moves.
        val imgModifier = if (index != vm.viewStates.selectCommunityIndex)
            Modifier.padding(vertical = 5.dp)
        else Modifier
        ShImage(
            url = FileUrlUtil.joinUrl(info.icon),
            modifier = imgModifier
                .clip(shape = RoundedCornerShape(4.dp))
                .size(size = if (index == vm.viewStates.selectCommunityIndex) 38.dp else 28.dp)
                .border(
                    1.dp,
                    if (index == vm.viewStates.selectCommunityIndex) color49A984 else Color.Transparent,
                    RoundedCornerShape(4.dp)
                )
                .shClickable(
                    "COMMUNITY_FOLLOW_COMMUNITY_ITEM_CLICK",
                    mutableMapOf("mapId" to info.communityId),
                    onClick = remember(switchCommunity, vm, index) {
                        // Remembered on switchCommunity, vm and index, so the same click object is
                        // reused across recompositions until one of these changes.
                        CommunityDetailTopCoverClick(
                            vm = vm,
                            index = index,
                            switchCommunity = switchCommunity
                        )
                    }
                ),
        )
        // Adds 8dp after every icon, including the last one.
        HorizontalSpace(size = 8.dp)
    }
}
