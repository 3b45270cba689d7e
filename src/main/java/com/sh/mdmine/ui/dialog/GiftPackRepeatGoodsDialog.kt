/*
 * Shows a centered confirmation popup when a gift pack contains unique goods the user already
 * owns. It lists those goods' logos in a grid of up to five per row, then shows the amount still
 * to pay. The public entry wraps AnyPopDialog and calls CommonUtil.isLandscape() to pick a
 * portrait or a landscape layout. The two layouts build the same tree and differ only in icon
 * size, vertical spacing and font sizes. Cancel calls only onDismissRequest, while confirm calls
 * onDismissRequest and then onConfirm.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorD99E2C
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R
import com.sh.mdmine.consts.covertCoin

import kotlin.math.ceil

/**
 * Forwards its arguments positionally to the content composables, which take currency before
 * integral; the call order matches that, so if either signature changes, both calls must be kept
 * in step. The orientation check runs inside the dialog content, so a recomposition after rotation
 * can switch layouts.
 */
@Composable
fun GiftPackRepeatGoodsDialog(
    goodsList: List<MapGoods>,
    integral: Int,
    currency: Int,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismissRequest = onDismissRequest
    ) {
        if (CommonUtil.isLandscape()) {
            H_GiftPackRepeatGoodsContent(goodsList, currency, integral, onConfirm, onDismissRequest)
        } else {
            GiftPackRepeatGoodsContent(goodsList, currency, integral, onConfirm, onDismissRequest)
        }
    }
}

@Composable
private fun GiftPackRepeatGoodsContent(
    goodsList: List<MapGoods>,
    currency: Int,
    integral: Int,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Computes the number of grid rows as the ceiling of size / 5. For example, 7 goods give
    // ceil(1.4) = 2 rows and 5 goods give 1 row. An empty list gives 0 rows, so the grid is
    // skipped and only the spacing around it remains.
    val rowSize = ceil(goodsList.size * 1.0 / 5.0).toInt()
    // Sizes each logo so that five logos and four 9dp gaps fill the card width minus 17dp on each
    // side: (308 - 34 - 36) / 5 = 47.6dp. A full row spans 274dp and is centered, which leaves the
    // 17dp margins.
    val itemWidth = (308.dp - 17.dp * 2 - 9.dp * 4) / 5

    Column(
        modifier = Modifier
            .width(308.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(color303030),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpace(18.dp)
        Image(
            painter = painterResource(id = R.mipmap.mine_icon_gift_pack_tips),
            contentDescription = "",
            modifier = Modifier
                .size(79.dp)
                .align(Alignment.CenterHorizontally)
        )
        VerticalSpace(18.dp)

        Text(
            text = "礼包中包含已拥有的唯一商品",
            color = colorAEAEAE,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )

        VerticalSpace(10.dp)

        // Each row, including the first, is preceded by 8dp, so the space above the grid is 10dp
        // plus 8dp.
        for (rowIndex in 0 until rowSize) {
            VerticalSpace(8.dp)
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (colIndex in 0 until 5) {
                    // Maps the grid cell to a list index in row-major order. With 7 goods, row 1
                    // covers positions 5 and 6, then reaches 7, which is not less than the size,
                    // so the loop stops.
                    val pos = rowIndex * 5 + colIndex
                    // Stops the last row early when the list runs out; the shorter Row is still
                    // centered by its align modifier.
                    if (pos >= goodsList.size) break
                    // Each logo is passed through FileUrlUtil.joinUrl before loading and clipped
                    // to 3dp corners.
                    ShImage(
                        FileUrlUtil.joinUrl(goodsList[pos].logo),
                        modifier = Modifier
                            .size(itemWidth)
                            .clip(RoundedCornerShape(3.dp)),
                        contentDescription = ""
                    )
                }
            }
        }

        VerticalSpace(17.dp)
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "扣除唯一商品后您还需支付 ",
                color = colorAEAEAE,
                fontSize = 14.sp,
            )
            // Concatenates integral and the covertCoin(currency) text with no separator; the
            // preceding text carries the trailing space instead. The amount uses a larger size and
            // the accent color so it stands out in the sentence.
            Text(
                text = "$integral${covertCoin(currency)}",
                color = colorD99E2C,
                fontSize = 18.sp,
            )
        }
        VerticalSpace(8.dp)
        Text(
            text = "是否确定支付？",
            color = colorAEAEAE,
            fontSize = 14.sp,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        VerticalSpace(30.dp)
        HorizontalDivider(
            thickness = 1.dp,
            color = color474747
        )
        // Both buttons carry weight(1f), so they split the 48dp-high bar evenly on either side of
        // the 1dp divider.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            AppButton(
                text = "取消",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                backgroundColor = Color.Transparent,
                textColor = color777777,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp
            ) {
                // Cancel only asks the caller to close the dialog; no confirm callback is fired.
                onDismissRequest.invoke()
            }
            VerticalDivider(
                thickness = 1.dp,
                color = color474747
            )
            AppButton(
                text = "确定",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                backgroundColor = Color.Transparent,
                textColor = color49A972,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp
            ) {
                // Requests dismissal before running onConfirm, so the caller handles the close
                // first. Any work onConfirm starts happens after the dialog has asked to go away.
                onDismissRequest.invoke()
                onConfirm.invoke()
            }
        }
    }
}


/**
 * Compact variant for landscape screens. It keeps the 308dp card width and the same five-column
 * grid math, but uses a 66dp icon, tighter spacing and mostly 12sp text so the card fits the
 * shorter screen height.
 */
@Composable
private fun H_GiftPackRepeatGoodsContent(
    goodsList: List<MapGoods>,
    currency: Int,
    integral: Int,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Uses the same row count and logo width as the portrait layout (47.6dp per logo), so a change
    // to columns or gaps must be made in both places.
    val rowSize = ceil(goodsList.size * 1.0 / 5.0).toInt()
    val itemWidth = (308.dp - 17.dp * 2 - 9.dp * 4) / 5

    Column(
        modifier = Modifier
            .width(308.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(color303030),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Vertical gaps above and below the icon shrink to 12dp and 10dp, from 18dp each in
        // portrait.
        VerticalSpace(12.dp)
        Image(
            painter = painterResource(id = R.mipmap.mine_icon_gift_pack_tips),
            contentDescription = "",
            modifier = Modifier
                .size(66.dp)
                .align(Alignment.CenterHorizontally)

        )
        VerticalSpace(10.dp)

        Text(
            text = "礼包中包含已拥有的唯一商品",
            color = colorAEAEAE,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )

        VerticalSpace(10.dp)

        for (rowIndex in 0 until rowSize) {
            VerticalSpace(8.dp)
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (colIndex in 0 until 5) {
                    val pos = rowIndex * 5 + colIndex
                    if (pos >= goodsList.size) break
                    ShImage(
                        FileUrlUtil.joinUrl(goodsList[pos].logo),
                        modifier = Modifier
                            .size(itemWidth)
                            .clip(RoundedCornerShape(3.dp)),
                        contentDescription = ""
                    )
                }
            }
        }

        VerticalSpace(17.dp)
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "扣除唯一商品后您还需支付 ",
                color = colorAEAEAE,
                fontSize = 12.sp,
            )
            // Unlike portrait, the amount uses the same 12sp size as the surrounding text and
            // stands out only by color.
            Text(
                text = "$integral${covertCoin(currency)}",
                color = colorD99E2C,
                fontSize = 12.sp,
            )
        }
        VerticalSpace(8.dp)
        Text(
            text = "是否确定支付？",
            color = colorAEAEAE,
            fontSize = 12.sp,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        // The gap above the button bar is 14dp here, against 30dp in portrait.
        VerticalSpace(14.dp)
        HorizontalDivider(
            thickness = 1.dp,
            color = color474747
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The buttons keep the portrait 16sp size and 48dp bar height even though the other
            // text shrinks to 12sp.
            AppButton(
                text = "取消",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                backgroundColor = Color.Transparent,
                textColor = color777777,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp
            ) {
                onDismissRequest.invoke()
            }
            VerticalDivider(
                thickness = 1.dp,
                color = color474747
            )
            AppButton(
                text = "确定",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                backgroundColor = Color.Transparent,
                textColor = color49A972,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp
            ) {
                // Uses the same dismiss-then-confirm order as the portrait layout.
                onDismissRequest.invoke()
                onConfirm.invoke()
            }
        }
    }
}

/**
 * Previews the landscape layout on a 640x320 canvas. With an empty list, rowSize is 0, so the
 * preview shows the card without any logo rows.
 */
@Preview(widthDp = 640, heightDp = 320, showBackground = true)
@Composable
private fun GiftPackRepeatGoodsDialog() {
    H_GiftPackRepeatGoodsContent(
        goodsList = listOf(),
        integral = 0,
        currency = 4,
        onConfirm = {},
        onDismissRequest = {}
    )
}
