/*
 * Provides default styling for a banner indicator, where Indicator forwards its count, current
 * index, modifier, colours and sizes unchanged to BannerIndicator in that order.
 */
package com.sh.baseui.banner

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object BannerDefault {

    /**
     * The defaults are gray for normal items, red for the selected item, a 10 dp item size and 6
     * dp spacing.
     */
    @Composable
    fun Indicator(
        count: Int,
        currentIndex: Int,
        modifier: Modifier,
        normalColor: Color = Color.Gray,
        selectColor: Color = Color.Red,
        indicatorSize: Dp = 10.dp,
        indicatorSpace: Dp = 6.dp,
    ) {
        BannerIndicator(
            count,
            currentIndex,
            modifier,
            normalColor,
            selectColor,
            indicatorSize,
            indicatorSpace,
        )
    }


}
