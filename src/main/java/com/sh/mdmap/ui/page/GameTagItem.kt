/*
 * Renders the list row at an index as an 8 dp gap followed by a GameTagGroupCard for that group.
 * The card's all-click is handled by GameTagScrollAction, and its item click by
 * MapDetailNavigation.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.MapType
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.map.bean.GameTagGroup

class GameTagItem(
    private val items: List<Any?>,
    private val onScrollAll: (MapType?, String?, Boolean) -> Unit,
    private val navHostController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Any item at this index that is not a GameTagGroup throws ClassCastException.
        val item = items[index] as GameTagGroup
        VerticalSpace(8.dp)
        GameTagGroupCard(
            group = item,
            onAllClick = remember(onScrollAll) {
                GameTagScrollAction(onScrollAll)
            },
            onItemClick = remember(navHostController) {
                MapDetailNavigation(navHostController)
            },
        )
    }
}
