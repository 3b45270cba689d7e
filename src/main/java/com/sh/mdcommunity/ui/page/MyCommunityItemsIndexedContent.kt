/*
 * Renders one row of the reorderable community list. The item at the index is cast to
 * CommunityInfo and wrapped in a ReorderableItem keyed by its community id.
 * MyCommunityItemSurfaceContent fills that item and gets the drag flag, and a thin divider follows
 * each row. The items list, reorder state, view model, navigation controller and host view are
 * held from construction and shared by every row the lazy list requests.
 */
package com.sh.mdcommunity.ui.page

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * @Description : items 中样式
 */
class MyCommunityItemsIndexedContent(
    private val items: MutableList<Any?>,
    private val reorderableLazyListState: ReorderableLazyListState,
    private val vm: MyCommunityViewModel,
    private val navHostController: NavHostController,
    private val currentView: View,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * Called by the lazy list once for each index it lays out.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        // An index outside items throws, and an item that is not a CommunityInfo fails here with
        // ClassCastException.
        val community = items[index] as CommunityInfo

        // The key ties this row to the reorderable state, and a null communityId becomes an empty
        // string key.
        scope.ReorderableItem(
            reorderableLazyListState,
            community.communityId ?: "",
            // Called directly: the compiled class cannot be invoked through its function interface.
            content = { dragging -> MyCommunityItemSurfaceContent(community, vm, navHostController, index, currentView).invoke(this, dragging) }
        )
        // Divider is 1 dp high and inset 17 dp on each side, because padding comes before
        // background. It is tinted with the theme's text3Color at 10% alpha.
        Spacer(
            Modifier
                .padding(horizontal = 17.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    ZjmsPlatformTheme.colors.text3Color.copy(alpha = 0.1f),
                    RoundedCornerShape(1.dp)
                )
        )
    }
}
