/*
 * Draws a banner page indicator: a row of small round dots inside a half-transparent black rounded
 * pill, aligned to the bottom center of the enclosing Box. The lambda extends BoxScope so it can
 * use align. The caller passes the page count and the current page index. The dot at that index
 * gets the green theme color and every other dot is gray.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.theme.colorA6A6A7
import com.sh.bridge.ui.theme.color55B39F

/**
 * 商城banner指示器状态
 *
 * @param numOfIndicators 页数
 * @param currentPageIndex 当前页
 */
val BannerIndicatorComp: @Composable BoxScope.(numOfIndicators: Int, currentPageIndex: Int) -> Unit = { numOfIndicators, currentPageIndex ->
    Row(
        modifier = Modifier
            .padding(bottom = 6.dp)
            .wrapContentWidth()
            .clip(RoundedCornerShape(9.dp))
            .background(Color.Black.copy(0.5f))
            .padding(horizontal = 25.dp, vertical = 4.dp)
            .align(Alignment.BottomCenter),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Draws one 8dp dot per page. With zero pages the pill still appears as an empty strip,
        // 50dp wide and 8dp tall from its padding alone.
        for (page in 0 until numOfIndicators) {
            // An index outside 0 until numOfIndicators matches no dot, so all dots stay gray. With
            // 3 pages and index 1, only the middle dot is green.
            val color = if (page == currentPageIndex) color55B39F else colorA6A6A7
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(8.dp)
                    .background(color)
            )
        }
    }
}
