/*
 * Hosts the tutorial-map dialog composable as the body of a titled page with its own view model.
 * The skip text is hidden and onClose and onSkip do nothing, so the page's back navigation is the
 * only way out written here.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.mdmap.ui.dialog.NewbieGuideMapDialog
import com.sh.mdmap.viewmodel.NewbieGuideMapViewModel

/**
 * 新手教学地图页：与新手指引选图弹窗相同的两张教学地图（防守、生存），以整页形式打开，
 * 没有跳过入口；开始游戏后页面保留，返回键回到上一页。
 */
@Composable
fun NewbieGuideMapPage(
    navHostController: NavHostController,
    vm: NewbieGuideMapViewModel = hiltViewModel(),
) {
    CommonPageWithEasyTitle(
        navHostController,
        pageTitle = "新手教学",
    ) {
        // Leaves a 12dp gap under the title bar before the dialog content.
        Box(modifier = Modifier.padding(top = 12.dp)) {
            NewbieGuideMapDialog(
                vm = vm,
                showSkipText = false,
                onClose = {},
                onSkip = {}
            )
        }
    }
}
