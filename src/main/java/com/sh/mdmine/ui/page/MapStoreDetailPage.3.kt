package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmine.viewmodel.BuyMapGiftPackIntent
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.MapStoreDetailIntent
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel

/**
 * Lays out the header, then a panel holding gift packs (only when any exist), the coin-type title
 * and the tag filter.
 */
@Composable
private fun MapStoreDetailContent(controller: NavHostController, model: MapStoreDetailViewModel, width: Dp, model1: BuyMapGiftPackViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(6.dp)
        Header(controller, s = model.viewStates.mapId, state = model.viewStates.head)

        VerticalSpace(10.dp)
        // A faint top highlight is only drawn when gift packs are shown
        val brush = if (model.viewStates.giftPacks.isNotEmpty()) {
            Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.02f), Color(0x00FFFFFF)))
        } else {
            // Transparent on both ends, so nothing shows, but the panel keeps the same background
            // and shape either way.
            Brush.verticalGradient(listOf(Color(0x00FFFFFF), Color(0x00FFFFFF)))
        }
        Column(
            modifier = Modifier
                .requiredWidth(width)
                .background(
                    brush = brush,
                    shape = RoundedCornerShape(
                        topStart = 17.dp,
                        topEnd = 17.dp
                    )
                )
                .padding(horizontal = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (model.viewStates.giftPacks.isNotEmpty()) {
                GiftPack(
                    model.viewStates.giftPacks,
                    remember(model1) {
                        {
                            // A null pack id becomes an empty string; the count starts at 0 when a
                            // whole pack is tapped.
                            model1.dispatch(BuyMapGiftPackIntent.OpenDialog(it.id.orEmpty(), 0))
                        }
                    },
                    remember(model1) { { giftPack, goodsId, count -> model1.dispatch(BuyMapGiftPackIntent.OpenDialog(giftPack.id.orEmpty(), count)) } })
            }
            VerticalSpace(14.dp)
            MapGoodsTitle(
                model.viewStates.filterCoinType,
                remember(model) { { model.dispatch(MapStoreDetailIntent.ChangeFilterCoin(it)) } })
            VerticalSpace(14.dp)
            TypeFilter(model.viewStates.filterTags, remember(model) {
                { it, _ ->
                    reportClickLog("MAP_STORE_DETAIL_TAB_CLICK", mutableMapOf("id" to it.id))
                    model.dispatch(MapStoreDetailIntent.ChangeFilterTags(it))
                }
            })
        }
    }
}
