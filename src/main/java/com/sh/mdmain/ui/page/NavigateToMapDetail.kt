/*
 * Callback that opens the detail screen for one test map.
 */
package com.sh.mdmain.ui.page

import androidx.navigation.NavHostController
import com.sh.commondata.api.main.bean.BeOnlineTestMapInfo

internal class NavigateToMapDetail(
    private val navHostController: NavHostController,
    private val item: BeOnlineTestMapInfo,
) : () -> Unit {
    override fun invoke() {
        // A null id is interpolated as the text null.
        navHostController.navigate("/map/MapDetail/${item.id}")
    }
}
