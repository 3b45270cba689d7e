/*
 * Click handler for one tag, created by AllMapItemContent. It writes false to the menu visibility
 * state it shares with that cell, then sends ChangeTag with the tag code to the view model.
 */
package com.sh.mdmap.ui.page

import androidx.compose.runtime.MutableState
import com.sh.commondata.api.map.bean.FindMapTagInfo
import com.sh.mdmap.viewmodel.AllMapIntent
import com.sh.mdmap.viewmodel.AllMapViewModel

// Hides the tag menu and switches the selected tag.
class AllMapTagClick(
    private val vm: AllMapViewModel,
    private val info: FindMapTagInfo,
    private val isMenuContextVisible: MutableState<Boolean>,
) : (() -> Unit) {
    override fun invoke() {
        isMenuContextVisible.value = false
        vm.dispatch(AllMapIntent.ChangeTag(info.code))
    }
}
