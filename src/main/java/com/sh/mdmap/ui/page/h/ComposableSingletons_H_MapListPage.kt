/*
 * Holds composable lambdas for the map list page: the 10sp search hint text in the theme's hint
 * color, and the empty-state view shown when there are no maps.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

object ComposableSingletons_H_MapListPage {

    val searchHintLambda: @Composable () -> Unit = {
        Text(
            text = "搜索地图",
            color = ZjmsPlatformTheme.colors.textHint,
            fontSize = 10.sp,
        )
    }

    val emptyMapLambda: @Composable () -> Unit = {
        Empty(textS = "当前无地图")
    }
}
