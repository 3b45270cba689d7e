/*
 * Shows the map selection page in a right-side pop-up dialog, passing the current map id through
 * and handing the picked map and dismiss requests back to the caller.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.mdmine.ui.page.PropMapSelectPage

/**
 * 背包组件-背包地图-地图选择Dialog
 */
@Composable
fun H_PropMapSelectDialog(
    navHostController: NavHostController,
    selectMapId: String? = null,
    onSelectMap: (KnapsackMapBean) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Picking a map does not call onDismissRequest here, so closing after a pick is left to the
    // caller.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            direction = DirectionState.RIGHT,
        ),
        onDismissRequest = { onDismissRequest() },
    ) {
        // A full-height, fixed 400dp-wide box forms the side panel.
        Box(Modifier.fillMaxHeight().width(400.dp)) {
            // A null selectMapId is passed on unchanged.
            PropMapSelectPage(navHostController, selectMapId, { onSelectMap(it) })
        }
    }
}
