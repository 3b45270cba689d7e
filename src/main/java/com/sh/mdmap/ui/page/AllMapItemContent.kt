/*
 * Draws one tag button per grid index by casting the item at that index to FindMapTagInfo and
 * using its name as the label. A tag counts as selected when vm.viewStates.tags equals its code,
 * which sets both background colours. A click goes through AllMapTagClick, which hides the menu
 * and dispatches the tag change.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.theme.color3CA767
import com.sh.bridge.ui.theme.color3E9279
import com.sh.bridge.ui.theme.color787878
import com.sh.commondata.api.map.bean.FindMapTagInfo
import com.sh.mdmap.viewmodel.AllMapViewModel

// Grid cell for one map tag; the selected tag is drawn in green.
class AllMapItemContent(
    private val items: List<Any?>,
    private val vm: AllMapViewModel,
    private val isMenuContextVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // Any item at this index that is not a FindMapTagInfo throws ClassCastException, and a
        // null name is shown as empty text.
        val info = items[index] as FindMapTagInfo
        HorizontalButton(
            str = info.name.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            textSize = 12.sp,
            textColor = Color.White,
            backgroundColor = if (vm.viewStates.tags == info.code) color3CA767 else color787878,
            secondBackgroundColor = if (vm.viewStates.tags == info.code) color3E9279 else color787878,
            cornerRadius = 10.dp,
            onClick = remember(vm, info) {
                // Remembered with vm and info as keys, so recomposition reuses the same handler
                // until either of them changes.
                AllMapTagClick(
                    vm = vm,
                    info = info,
                    isMenuContextVisible = isMenuContextVisible,
                )
            },
        )
    }
}
