/*
 * Centres the landscape tutorial-map dialog in a full-size box with the skip text shown. Close and
 * skip both call the caller's onSkip, so the caller alone decides what leaving this page does.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.mdmap.ui.dialog.h.H_NewbieGuideMapDialog
import com.sh.mdmap.viewmodel.NewbieGuideMapViewModel

/**
 * 横屏新手教学地图页：居中展示两张教学地图，带"跳过"入口；开始游戏或跳过都交给 onSkip 关闭。
 */
@Composable
fun H_NewbieGuideMapPage(
    navHostController: NavHostController,
    vm: NewbieGuideMapViewModel = hiltViewModel(),
    onSkip: () -> Unit,
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        H_NewbieGuideMapDialog(
            vm = vm,
            showSkipText = true,
            onClose = onSkip,
            onSkip = onSkip
        )
    }
}
