/*
 * Keeps one shared composable lambda that draws a 1dp horizontal divider in color474747 for the
 * map detail page.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.sh.bridge.ui.theme.color474747

object ComposableSingletons_H_MapDetailPage {

    val detailDividerLambda: @Composable () -> Unit = {
        HorizontalDivider(
            thickness = 1.dp,
            color = color474747
        )
    }
}
