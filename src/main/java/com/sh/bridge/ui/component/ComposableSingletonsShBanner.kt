/*
 * Supplies the banner's page indicator as a shared composable lambda that runs inside the banner's
 * Box, which lets it align itself to that box's bottom centre. The caller passes the page count
 * and the selected index on each recomposition, and the whole row is rebuilt from those two
 * numbers alone, so the indicator keeps no state of its own.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.theme.color00FFD2
import com.sh.bridge.ui.theme.colorA6A6A7

// Page dots at the bottom of the banner; the current page gets a wider, highlighted dot.
internal val bannerIndicator: @Composable BoxScope.(Int, Int) -> Unit = { count: Int, currentIndex: Int ->
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(11.dp),
            modifier = Modifier
                .padding(bottom = 8.dp)
                .wrapContentWidth()
                .align(Alignment.BottomCenter),
        ) {
            // One dot per page, 11 dp apart. A count of zero or less draws nothing, and an index
            // outside 0 until count leaves every dot plain. For example, count 3 with index 1
            // gives widths 6, 16 and 6 dp, so the row is 6+16+6+2×11 = 50 dp wide.
            repeat(count) { index ->
                Box(
                    modifier = Modifier
                        .width(
                            if (index == currentIndex) {
                                16.dp
                            } else {
                                6.dp
                            }
                        )
                        .height(6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            if (index == currentIndex) {
                                // This uses the same index test as the width, so the wide dot and
                                // the highlight colour always fall on the same page.
                                color00FFD2
                            } else {
                                colorA6A6A7
                            }
                        )
                )
            }
        }
    }
