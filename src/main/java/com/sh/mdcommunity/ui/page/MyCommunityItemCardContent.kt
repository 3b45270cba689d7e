package com.sh.mdcommunity.ui.page

import android.view.View
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * @Description : Surface 中卡片内容
 */
internal class MyCommunityItemCardContent(
    private val community: CommunityInfo,
    private val vm: MyCommunityViewModel,
    private val navHostController: NavHostController,
    private val index: Int,
    private val scope: ReorderableCollectionItemScope,
    private val currentView: View
) : @Composable () -> Unit {

    /**
     * The row itself; the drag scope lets its handle move the whole reorderable item.
     */
    @Composable
    override fun invoke() {
        MyCommunityItemContent(community, vm, navHostController, index, scope, currentView)
    }
}
