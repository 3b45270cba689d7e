package com.sh.mdmine.ui.page.h

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.mdmine.ui.page.MapTreasureBoxPage
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

/**
 * Landscape route of the map treasure box. The page content already lays itself out for
 * landscape (CommonUtil.isLandscape()), so it shares the portrait page and its view model.
 */
@Composable
fun H_MapTreasureBoxPage(
    controller: NavHostController,
    model: MapTreasureBoxViewModel = hiltViewModel(),
) = MapTreasureBoxPage(controller, model)
