package com.sh.mdmine.ui.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color777777
import com.sh.commondata.api.mine.bean.MapGiftPack
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.mdmine.consts.CoinType

/**
 * Throws IndexOutOfBoundsException when i is not a valid index of list. A goods entry with a null
 * id is reported as an empty string.
 */
private fun onGiftPackItemClick(onClick: (MapGiftPack, String, Int) -> Unit, pack: MapGiftPack, list: List<MapGoods>, i: Int) {
    val goodsId = list[i].id ?: ""
    onClick(pack, goodsId, i)
}

@Composable
private fun MapGoodsTitle(type: CoinType, coinFilter: (CoinType) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(CommonConfig.GAME_TEXT + "道具", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        // The weight pushes the filters to the right end of the row.
        Spacer(Modifier.weight(1f))
        // The filters are mutually exclusive. Tapping the selected filter clears it to NONE, and
        // tapping another filter switches to it.
        FilterItem("RX币", type == CoinType.RX_COIN) { coinFilter(if (it) CoinType.RX_COIN else CoinType.NONE) }
        HorizontalSpace(12.dp)
        FilterItem("金币", type == CoinType.GOLD_COIN) { coinFilter(if (it) CoinType.GOLD_COIN else CoinType.NONE) }
        HorizontalSpace(12.dp)
        FilterItem("积分", type == CoinType.MAP_INTEGRAL) { coinFilter(if (it) CoinType.MAP_INTEGRAL else CoinType.NONE) }
    }
}

@Composable
private fun FilterItem(title: String, selected: Boolean = false, onSelect: ((Boolean) -> Unit)? = null) {
    // The callback receives the negated current state, so the caller decides the new selection. A
    // null onSelect makes the click do nothing.
    Row(modifier = Modifier.clickable { onSelect?.invoke(!selected) }, verticalAlignment = Alignment.CenterVertically) {
        ShIcon(
            painterResource(if (selected) com.sh.bridge.R.mipmap.ic_selected else com.sh.bridge.R.mipmap.ic_unselect),
            Modifier
                .size(12.dp)
        )
        HorizontalSpace(5.dp)
        Text(title, color = color777777, fontSize = 10.sp, fontWeight = FontWeight.Medium)
    }
}
