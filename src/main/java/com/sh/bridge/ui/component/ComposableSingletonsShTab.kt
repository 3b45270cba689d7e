/*
 * Provides shared slot lambdas for tab rows. Three are fixed-size rounded bars in the theme's tab
 * indicator colour, and the others are an empty divider and an empty indicator that draw nothing.
 * The bars read their colour from ZjmsPlatformTheme each time they compose, so they follow
 * whatever theme values are in effect where they are placed.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

/**
 * This is the wider bar, 31 by 3 dp. Clipping comes before the background so that the colour is
 * painted only inside the rounded shape.
 */
internal val wideTabIndicator: @Composable () -> Unit = {
    Spacer(
        modifier = Modifier
            .width(31.dp)
            .height(3.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(ZjmsPlatformTheme.colors.tabIndicatorColor)
    )
}

/**
 * This is the narrow bar, 17 by 3 dp, built the same way as the wide one.
 */
internal val narrowTabIndicator: @Composable () -> Unit = {
    Spacer(
        modifier = Modifier
            .width(17.dp)
            .height(3.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(ZjmsPlatformTheme.colors.tabIndicatorColor)
    )
}

internal val emptyDivider: @Composable () -> Unit = {}

/**
 * This receives the tab positions but draws nothing, so no indicator appears under the selected
 * tab.
 */
internal val emptyIndicator: @Composable (List<TabPosition>) -> Unit = {}

/**
 * It matches narrowTabIndicator exactly: 17 by 3 dp in the same colour and shape.
 */
internal val secondNarrowTabIndicator: @Composable () -> Unit = {
    Spacer(
        modifier = Modifier
            .width(17.dp)
            .height(3.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(ZjmsPlatformTheme.colors.tabIndicatorColor)
    )
}
