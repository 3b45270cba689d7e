package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.formatBigNumberWithPlusSign
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmine.ui.component.CoinBalanceItem
import com.sh.mdmine.viewmodel.MapStoreHeadUiState

// Page header: the map cover, name, author, sales count, the home button
// and the coin balances.
@Composable
private fun Header(
    controller: NavHostController,
    modifier: Modifier = Modifier,
    mapId: String,
    state: MapStoreHeadUiState,
) {
    Column(modifier = modifier) {
        Row {
            ShImage(
                model = FileUrlUtil.joinUrl(state.mapCover),
                modifier = Modifier
                    .size(65.dp)
                    .clip(RoundedCornerShape(13.dp)),
                contentScale = ContentScale.Crop,
                contentDescription = "",
            )
            HorizontalSpace(16.dp)

            //中间信息
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                // The name is limited to one ellipsized line inside the weighted column. A long
                // name then takes only the width left between the fixed 65dp cover and the 70dp
                // button, and cannot push the button off the row.
                Text(
                    text = state.mapName,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                VerticalSpace(7.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "作者：${state.mapAnchor}",
                        color = colorAEAEAE,
                        fontSize = 12.sp,
                    )
                }
                VerticalSpace(7.dp)
                Text(
                    text = "已出售 ${state.soldCount.formatBigNumberWithPlusSign()} 件商品",
                    color = colorAEAEAE,
                    fontSize = 10.sp,
                )
            }
            // The lambda is remembered with controller and mapId as keys, so the button gets the
            // same onClick instance across recompositions and can skip recomposing. It is rebuilt
            // when either key changes, so a click never navigates with an old mapId.
            val onHomeClick = remember(controller,mapId) {
                { controller.navigate("/map/MapDetail/${mapId}") }
            }
            // The button has a fixed 70x24dp size, so a longer label has to fit that box rather
            // than widen it.
            HorizontalGradientButton(
                modifier = Modifier
                    .size(70.dp, 24.dp)
                    .align(Alignment.CenterVertically),
                text = CommonConfig.GAME_TEXT + "首页",
                containerStart = commonBtnStart,
                containerEnd = commonBtnEnd,
                textSize = 12.sp,
                textColor = Color.White,
                cornerSize = 20.dp,
                onClick = onHomeClick,
                logViewId = "MAP_STORE_DETAIL_MAP_HOME_CLICK",
                logViewBusiness = mutableMapOf("mapId" to mapId),
            )
        }

        VerticalSpace(13.dp)
        HorizontalDivider(thickness = 1.dp, color = ZjmsPlatformTheme.colors.line)
        VerticalSpace(10.dp)
        Row(
            modifier = Modifier.padding(start = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Balances are shown with plain toString(), without the big-number formatting used for
            // the sold count.
            CoinBalanceItem(
                painterResource(R.mipmap.ic_rx_coin),
                state.rxCoin.toString()
            )
            HorizontalSpace(19.dp)
            CoinBalanceItem(
                painterResource(R.mipmap.ic_gold_coin),
                state.goldCoin.toString()
            )
            HorizontalSpace(19.dp)
            CoinBalanceItem(
                painterResource(R.mipmap.ic_map_coin),
                state.mapIntegral.toString()
            )
        }
    }
}
