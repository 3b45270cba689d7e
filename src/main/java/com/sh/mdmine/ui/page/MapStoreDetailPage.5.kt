package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.theme.color1AFFC6
import com.sh.bridge.ui.theme.color6C7172
import com.sh.commondata.api.mine.bean.MapGiftPack

/**
 * Shows a title and a swipeable row of gift packs. Both callbacks pass unchanged to every item. An
 * empty list gives no pages and no indicator.
 */
@Composable
private fun GiftPack(
    giftPacks: List<MapGiftPack>,
    onBuy: (pack: MapGiftPack) -> Unit,
    openDetail: (pack: MapGiftPack, code: String, type: Int) -> Unit
) {
    // The page count is read through a lambda, so the pager follows changes in the size of
    // giftPacks; each page indexes the list directly with pageIndex.
    val giftPacPagerState = rememberPagerState(
        pageCount = { giftPacks.size }
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "特惠礼包",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // The Box lets the indicator, drawn after the pager, sit on top of the pager's top-end
        // corner.
        Box(modifier = Modifier.padding(top = 8.dp), contentAlignment = Alignment.TopStart) {
            HorizontalPager(
                state = giftPacPagerState,
                pageSpacing = 10.dp,
            ) { pageIndex ->
                GiftPackItem(giftPacks[pageIndex], onBuy, openDetail)
            }
            // Page indicator: the current page is drawn wider and highlighted.
            if (giftPacPagerState.pageCount > 1) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            start = 0.dp,
                            top = 20.dp,
                            end = 17.dp,
                            bottom = 0.dp
                        ),
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // For three packs the indicator is 7 + 10 + 7 dp of dots plus two 3 dp gaps,
                    // 30 dp wide.
                    for (pageIndex in 0 until giftPacPagerState.pageCount) {
                        if (pageIndex == giftPacPagerState.currentPage) {
                            // A 2 dp corner radius on a 4 dp height rounds both ends fully.
                            Box(
                                modifier = Modifier
                                    .width(10.dp)
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(color1AFFC6)
                            )
                        } else {
                            Box(
                                modifier = Modifier
                                    .width(7.dp)
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(color6C7172)
                            )
                        }
                    }
                }
            }
        }
    }
}
