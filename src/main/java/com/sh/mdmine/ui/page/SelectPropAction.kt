/*
 * Binds one PropInfo to the view model as a no-argument callback; each call dispatches a
 * SelectProp intent carrying that prop.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.mdmine.viewmodel.KnapsackPropListIntent
import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

class SelectPropAction(
    private val vm: KnapsackPropListViewModel, private val item: PropInfo
) : () -> Unit {
    override fun invoke() {
        vm.dispatch(KnapsackPropListIntent.SelectProp(item))
    }
}
