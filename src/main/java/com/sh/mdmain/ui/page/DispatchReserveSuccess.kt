/*
 * Callback telling the map hall view model that the reservation at a stored index succeeded.
 */
package com.sh.mdmain.ui.page

import com.sh.mdmain.viewmodel.TestMapHallIntent
import com.sh.mdmain.viewmodel.TestMapHallViewModel

internal class DispatchReserveSuccess(
    private val vm: TestMapHallViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        vm.dispatch(TestMapHallIntent.ReserveSuccess(0, index))
    }
}
