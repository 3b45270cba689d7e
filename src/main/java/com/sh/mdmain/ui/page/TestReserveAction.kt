/*
 * Callback that requests a test reservation for one map through the module entry point, passing
 * along a reserve-success dispatcher for its index.
 */
package com.sh.mdmain.ui.page

import com.sh.commondata.api.main.bean.BeOnlineTestMapInfo
import com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint
import com.sh.mdmain.viewmodel.TestMapHallViewModel

internal class TestReserveAction(
    private val moduleComposeEntryModule: ModuleComposeEntryPoint,
    private val item: BeOnlineTestMapInfo,
    private val vm: TestMapHallViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // A null map id is sent as an empty string.
        moduleComposeEntryModule.mapEntry().testReserve(item.id ?: "", DispatchReserveSuccess(vm, index))
    }
}
