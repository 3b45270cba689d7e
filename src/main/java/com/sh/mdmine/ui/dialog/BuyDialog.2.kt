package com.sh.mdmine.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.mdmine.viewmodel.BuyPlatformGoodsDialogUiState

// Bottom purchase dialog; also shows the map prop dialog when requested from its content.
@Composable
fun BuyPlatformGoodsDialog(
	navHostController: NavHostController = rememberNavController(),
	dialogState: BuyPlatformGoodsDialogUiState,
	onSkuSelect: ((SKuChild) -> Unit)? = null,
	onChangeCount: ((Int) -> Unit)? = null,
	onRecharge: (() -> Unit)? = null,
	onBuy: () -> Unit,
	onDismissRequest: () -> Unit,
) {
	var showDialog = remember { mutableStateOf(false) }
	// Passed as the state object rather than its value, so the content can set it and this
	// function recomposes to show the prop dialog.
	var showMapProp = remember { mutableStateOf(false) }
	
	AnyPopDialog(
		show = showDialog.value,
		properties = AnyPopDialogProperties(
			direction = DirectionState.BOTTOM
		),
		onDismissRequest = onDismissRequest,
	) {
		BuyPlatformGoodsDialogContent(
			state = dialogState,
			onSkuSelect = onSkuSelect,
			onChangeCount = onChangeCount,
			onBuy = onBuy,
			onRecharge = onRecharge,
			showMapProp = showMapProp
		)
		
	}
	if (showMapProp.value) {
		// Rebuilt from dialogState on every recomposition, so it always reflects the current
		// goods.
		val property = PropInfo(
			cover = dialogState.cover,
			name = dialogState.name,
			description = dialogState.description,
			categoryName = dialogState.categoryName
		)
		MapPropDialog(property) {
			// Clearing the flag removes the prop dialog on its next recomposition.
			showMapProp.value = false
		}
	}
	
}
