/*
 * Draws one draggable community row as a transparent Surface whose shadow rises while the row is
 * dragged, with MyCommunityItemCardContent inside it. The reorderable list item supplies the
 * reorder scope and the drag flag on each call. The community, view model, navigation controller,
 * row index and host view are fixed at construction and passed straight to the card together with
 * that scope.
 */
package com.sh.mdcommunity.ui.page

import android.view.View
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * @Description : Surface 内容
 */
internal class MyCommunityItemSurfaceContent(
    private val community: CommunityInfo,
    private val vm: MyCommunityViewModel,
    private val navHostController: NavHostController,
    private val index: Int,
    private val currentView: View
) : @Composable (ReorderableCollectionItemScope, Boolean) -> Unit {

    /**
     * animateDpAsState eases the elevation between 0 dp and 4 dp over several frames, so the
     * shadow grows when a drag starts and shrinks when it ends instead of jumping.
     */
    @Composable
    override fun invoke(scope: ReorderableCollectionItemScope, isDragging: Boolean) {
        // 拖动时抬高阴影
        val elevation = animateDpAsState(if (isDragging) 4.dp else 0.dp).value
        // Both colors are transparent, so the Surface adds no fill or tint of its own and shows
        // only the animated shadow.
        Surface(
            color = Color.Transparent,
            contentColor = Color.Transparent,
            shadowElevation = elevation,
            // Called directly: the compiled class cannot be invoked through its function interface.
            content = { MyCommunityItemCardContent(
                community,
                vm,
                navHostController,
                index,
                scope,
                currentView
            ).invoke() }
        )
    }
}
