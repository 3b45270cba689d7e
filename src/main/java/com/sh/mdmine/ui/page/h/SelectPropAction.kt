/*
 * Click callback bound to one prop that dispatches a SelectProp intent for it to the view model
 * each time it is invoked.
 */
package com.sh.mdmine.ui.page.h

import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.mdmine.viewmodel.KnapsackPropListIntent
import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

internal class SelectPropAction(
    private val vm: KnapsackPropListViewModel,
    private val prop: PropInfo
) : () -> Unit {
    override fun invoke() {
        vm.dispatch(KnapsackPropListIntent.SelectProp(prop))
    }
}
