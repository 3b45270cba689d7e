/*
 * Renders one store card: a header row with the store icon, name, author, sold count and an enter
 * button, and below it a four-column grid of up to four goods thumbnails. Tapping the card or the
 * button opens the store route built from the store id. Tapping a thumbnail instead passes that
 * goods id to the caller's openGoodsDetail, which MapStoreGoodsItem receives as openDetail. Null
 * fields fall back to empty text or zero, so the views are still shown.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.commondata.api.mine.bean.MapStore

@Composable
fun MapStoreItem(
    navHostController: NavHostController,
    mapStore: MapStore,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    itemLogClick: String,
    openGoodsDetail: (id: String) -> Unit,
) {
    // The caller's contentPadding comes before clip and background, so it stays outside the
    // rounded, faintly tinted area. The last padding insets the content inside that area. The
    // click passes itemLogClick as pageLogId and the store id in logParams. A null id navigates
    // with an empty string.
    Column(
        modifier = Modifier
            .padding(contentPadding)
            .fillMaxWidth()
            .clip(RoundedCornerShape(7.dp))
            .background(
                Color.White.copy(alpha = 0.02f)
            )
            .shSingleClickable(
                pageLogId = itemLogClick, logParams = mutableMapOf(
                    "id" to mapStore.id
                ), onClick = {
                    navHostController.navigateWithIntercept(CreateRouteUtils.mapStore(mapStore.id ?: ""))
                }
            )
            .padding(start = 10.dp, end = 17.dp, top = 10.dp, bottom = 10.dp)
    ) {
        Row(
            modifier = Modifier,
        ) {
            ShImage(
                url = FileUrlUtil.joinUrl(mapStore.icon),
                modifier = Modifier
                    .size(53.dp)
                    .clip(RoundedCornerShape(13.dp)),
                contentScale = ContentScale.Crop,
                contentDescription = ""
            )
            HorizontalSpace(12.dp)
            // weight(1f) gives this column the width left after the 53dp icon, the 12dp gap and
            // the 70dp button. A long name is cut to one ellipsized line rather than pushing the
            // button out of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                Text(
                    mapStore.name ?: "",
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                VerticalSpace(4.dp)
                // The author prefix is always shown. With a null authorName it stands alone.
                Text(
                    "作者：${mapStore.authorName ?: ""}",
                    color = ZjmsPlatformTheme.colors.text5Color,
                    fontSize = 12.sp
                )
                VerticalSpace(4.dp)
                // A null soldCount is shown as 0.
                Text(
                    "已出售 ${mapStore.soldCount ?: 0} 件商品",
                    color = ZjmsPlatformTheme.colors.text5Color,
                    fontSize = 10.sp
                )
            }

            // Uses the same route as the card click. orEmpty() gives the same empty string for a
            // null id as the card's elvis fallback.
            HorizontalGradientButton(
                text = "进入",
                modifier = Modifier
                    .size(70.dp, 24.dp)
                    .align(Alignment.CenterVertically),
                startColor = commonBtnStart,
                endColor = commonBtnEnd,
                onClick = {
                    navHostController.navigateWithIntercept(CreateRouteUtils.mapStore(mapStore.id.orEmpty()))
                },
                cornerRadius = 12.dp,
                fontSize = 14.sp,
                textColor = Color.White
            )
        }
        VerticalSpace(18.dp)
        // With four columns and the cap below, the goods fill at most one row.
        VerticalGrid(
            columns = 4,
            horizontalSpace = 12.dp
        ) {
            // Show at most four goods of the store
            val itemCount = if ((mapStore.goods?.size ?: 0) > 4) 4 else (mapStore.goods?.size ?: 0)
            // itemCount never exceeds the list size, so get(it) stays in range. For example, 6
            // goods give indices 0 to 3, 2 goods give two cells, and a null list gives none. The
            // ?.let skips only null elements.
            repeat(itemCount) {
                mapStore.goods?.get(it)?.let { goodsItem ->
                    MapStoreGoodsItem(
                        goodsItem,
                        openDetail = openGoodsDetail
                    )
                }
            }
        }
    }
}

/**
 * Draws one goods cell as a square that fills its grid column. A tap sends goods.id, or an empty
 * string when it is null, to openDetail.
 */
@Composable
private fun MapStoreGoodsItem(goods: MapGoods, openDetail: (id: String) -> Unit) {
    // fillMaxWidth followed by aspectRatio(1f) sets the height equal to the column width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .aspectRatio(1f)
            .shSingleClickable(
                onClick = {
                    openDetail(goods.id ?: "")
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Fills the square and crops the logo to it. It uses the same 13dp corners as the clipped
        // Box.
        ShImage(
            url = FileUrlUtil.joinUrl(goods.logo),
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(13.dp)),
            contentScale = ContentScale.Crop,
            contentDescription = ""
        )
    }
}
