/*
 * A click callback that asks the view model to switch to the tab captured at construction by
 * dispatching a tab-change intent.
 */
package com.sh.mdmine.ui.page

import com.sh.mdmine.viewmodel.BoxTab
import com.sh.mdmine.viewmodel.TreasureChestRewardIntent
import com.sh.mdmine.viewmodel.TreasureChestRewardViewModel

class NoRippleClickAction(
    private val vm: TreasureChestRewardViewModel,
    private val tab: BoxTab
) : Function0<Unit> {
    override fun invoke() {
        vm.dispatch(TreasureChestRewardIntent.ChangeTreasureChestTab(tab))
    }
}
