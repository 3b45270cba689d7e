package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.core.base.InitDataIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

/**
 * Dispatches the exchange for this id first, then switches the dialog state.
 */
private fun exchangeTicket(model: MapTreasureBoxViewModel, id: Int) {
    model.dispatch(MapTreasureBoxIntent.ExchangeTicket(id))
    model.dispatch(MapTreasureBoxIntent.SwitchExchangeTicketDialogState)
}

/**
 * Hides the dialog before dispatching InitDataIntent to reload.
 */
private fun dismissAndReload(model: MapTreasureBoxViewModel, isShowExchageTicketDialog: MutableState<Boolean>) {
    setExchangeDialogShown(isShowExchageTicketDialog, false)
    model.dispatch(InitDataIntent())
}

@Composable
fun TreasureBoxSelect(vm: MapTreasureBoxViewModel) {
    Row(
        modifier = Modifier
            .padding(horizontal = 35.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null list counts as empty. Index 0 shows only with two or more boxes. Each column
            // keeps its weight even when empty, so the middle item stays centred.
            if ((vm.viewStates.boxList?.size ?: 0) > 1) {
                TreasureBoxSelectItem(vm, 0)
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The middle slot is drawn whatever the list size.
            TreasureBoxSelectItem(vm, 1)
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Index 2 needs at least three boxes.
            if ((vm.viewStates.boxList?.size ?: 0) > 2) {
                TreasureBoxSelectItem(vm, 2)
            }
        }
    }
    VerticalSpace(40.dp)
}
