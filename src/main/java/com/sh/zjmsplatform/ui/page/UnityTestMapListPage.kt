/*
 * Shows a scrolling list of maps taken from the view model's state and opens a map's detail screen
 * when its row is tapped. Each entry in viewStates.maps becomes one row showing its name and
 * version, and a tap turns its mapId into a route through CreateRouteUtils.mapDetail and hands
 * that route to the NavHostController.
 */
package com.sh.zjmsplatform.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.zjmsplatform.viewmodel.UnityTestMapListViewModel

/**
 * The model parameter defaults to a Hilt-provided view model, so callers normally pass only the
 * navigation controller.
 */
@Composable
fun UnityTestMapListPage(
    navHostController: NavHostController,
    model: UnityTestMapListViewModel = hiltViewModel()
) {
    CommonPageWithEasyTitle(navHostController, title = "Unity测试专用地图列表") {
        Column(modifier = Modifier.fillMaxSize()) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // When maps is null no items are added, so the page shows an empty list under the
                // title instead of failing.
                model.viewStates.maps?.let { list ->
                    items(list) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .background(ZjmsPlatformTheme.colors.largeCardBackground)
                                .shSingleClickable {
                                    // A null mapId is passed as an empty string, so a route is
                                    // still built and navigated to for that row.
                                    navHostController.navigate(
                                        CreateRouteUtils.mapDetail(
                                            it.mapId ?: ""
                                        )
                                    )
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            HorizontalSpace(space = 20.dp)
                            // A null name shows as blank text, and the row keeps its fixed 40dp
                            // height.
                            Text(
                                it.name ?: "",
                                color = ZjmsPlatformTheme.colors.text1Color,
                                fontSize = 16.sp
                            )
                            HorizontalSpace(space = 20.dp)
                            // The version uses smaller, dimmer text than the name.
                            Text(
                                it.versionNum ?: "",
                                color = ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 12.sp
                            )
                        }
                        // This spacer sits inside each item, so an 8dp gap follows every row, the
                        // last one included.
                        VerticalSpace(space = 8.dp)
                    }
                }
            }
        }
    }
}
