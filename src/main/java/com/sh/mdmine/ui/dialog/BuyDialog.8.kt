/*
 * Draws a purchase confirmation dialog as a fixed-height rounded Box with three stacked parts: a
 * title bar with a close button, a scrollable content area, and a footer with discount and submit
 * buttons. The content area holds product info, a SKU picker and a quantity stepper. The dialog
 * keeps no count or SKU selection of its own. The count arrives as a parameter, and changes leave
 * only through onUpdateCount and onSKUSelect, so the caller must hold that state and recompose
 * with new values. The footer reads UserRepository.isVip to decide which buttons to show and which
 * discount callback a tap runs.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.Color474747
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.commondata.api.mine.bean.SkuParent
import com.sh.mdmine.R

/** 728PX */
private val HeightPx = (KtGoodsDetailBuyDialogH.dp * Dimen.Density).value.toInt()

/**
 * Root of the dialog. The caller owns every value and every reaction. A null maxCount leaves the
 * plus button unbounded. A null minCount makes 1 the lowest count the minus button can emit. The
 * three children sit in one Box, so each is given its own explicit height and a positionH offset
 * instead of being laid out by a Column.
 */
@Composable
fun BuyDialog(
    modifier: Modifier = Modifier,
    cover: String,
    name: String,
    desc: String,
    count: Int = 1,
    maxCount: Int? = null,
    minCount: Int? = null,
    hasDiscount: Boolean = false,
    isNewProduct: Boolean = false,
    onClickClose: () -> Unit,
    onGoToOrderConfirm: () -> Unit,
    onClickVipDiscount: () -> Unit,
    /** 非vip砍价 */
    onClickCommonDiscount: () -> Unit,
    /** vip砍价 */
    onClickVipCutPrice: () -> Unit,
    onSKUSelect: (SKuChild) -> Unit,
    onUpdateCount: (Int) -> Unit,
    /** 类型 [属性标签1 | 属性标签2 | 二手]  */
    type: String,
    /** 地图名称 */
    mapName: String,
    skus: SkuParent,
) {
    // 弹窗高度
    // Dialog 弹窗策划给的高度是逻辑像素 728PX
    // Compose中是物理像素 所以转成物理像素
    Box(
        modifier = modifier
            .fillMaxWidth(KtGoodsDetailBuyDialogWRatio)
            .height(HeightPx.pixDp)
            .background(color2020200, RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.TopCenter
    ) {

        // Comes first in the Box and takes the Box's TopCenter alignment. It is given no height,
        // so the title band's size comes from its own padding and text.
        TitleAndClose(
            onDismiss = onClickClose
        )

        // 弹窗高度可控 不用Column撑开
        val titleHeightPx = (KtGoodsDetailBuyDialogTitleH.dp * Dimen.Density).value.toInt()
        // The title and footer heights are computed the same way as HeightPx, so all three values
        // share one unit before they are subtracted.
        val footerHeightPx = (KtGoodsDetailBuyDialogFooterH.dp * Dimen.Density).value.toInt()
        // The content gets whatever height is left between title and footer. For example, with
        // HeightPx 728, title 60 and footer 80, the content is 728 - 60 - 80 = 588. Each value is
        // truncated by toInt on its own, so the content absorbs any rounding remainder.
        val contentHeightPx = HeightPx - titleHeightPx - footerHeightPx
        // The content keeps a fixed height and scrolls inside it, so long SKU lists never push the
        // footer out of the dialog.
        GoodsContent(
            modifier = Modifier
                .fillMaxWidth().positionH(KtGoodsDetailBuyDialogTitleH.dp)
                .height(contentHeightPx.pixDp),
            name = name,
            cover = cover,
            type = type,
            mapName = mapName,
            desc = desc,
            isNewProduct = isNewProduct,
            hasDiscount = hasDiscount,
            skus = skus,
            limit = maxCount,
            minLimit = minCount,
            count = count,
            onChangeCount = onUpdateCount,
            onSkuSelect = onSKUSelect
        )

        // The offset is the full height minus the footer height, which lines the footer's top edge
        // up with the end of the content area.
        FooterBox(
            modifier = Modifier
                .fillMaxWidth().positionH(HeightPx.pixDp - footerHeightPx.pixDp)
                .height(footerHeightPx.pixDp),
            onGoToOrderConfirm = onGoToOrderConfirm,
            onClickVipDiscount = onClickVipDiscount,
            onClickCommonDiscount = onClickCommonDiscount,
            onClickVipCutPrice = onClickVipCutPrice,
        )
    }
}

@Composable
private fun TitleAndClose(
    onDismiss: () -> Unit
) {
    // Lets the clickable lambda, created once, always call the latest onDismiss passed in on
    // recomposition rather than a stale one.
    val onDismissUpdate = rememberUpdatedState(newValue = onDismiss)

    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The clickable modifier comes before padding, so the whole padded region around the 14.dp
        // icon is tappable, not just the icon.
        Box(
            modifier = Modifier
                .clickable { onDismissUpdate.value() }
                .align(Alignment.CenterEnd)
                .padding(horizontal = 17.dp, vertical = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            ShIcon(
                painter = painterResource(id = R.mipmap.mine_icon_buy_close),
                modifier = Modifier.size(14.dp),
            )
        }

        // Positioned by its own top padding and TopCenter alignment, independent of the close
        // button, which is centered on the end edge.
        Text(
            text = "订单确认",
            fontSize = 18.sp,
            color = Color.White,
            modifier = Modifier
                .padding(top = 16.dp)
                .align(Alignment.TopCenter)
        )
    }
}

/**
 * The callbacks are nullable here. Passing null turns SKU selection and quantity changes into
 * no-ops instead of failures.
 */
@Composable
private fun GoodsContent(
    modifier: Modifier = Modifier,
    name: String,
    cover: String,
    type: String,
    mapName: String,
    desc: String,
    isNewProduct: Boolean,
    hasDiscount: Boolean,
    skus: SkuParent? = null,
    count: Int,
    limit: Int?,
    minLimit: Int? = null,
    onSkuSelect: ((SKuChild) -> Unit)? = null,
    onChangeCount: ((Int) -> Unit)? = null,
) {
    // The caller's modifier, which carries the fixed height and offset, comes before
    // verticalScroll, so the scroll viewport is bounded by that height while the inner content may
    // grow taller.
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier)
            .verticalScroll(rememberScrollState())
    ) {
        VerticalSpace(28.dp)

        GoodsInfo(
            cover = cover,
            name = name,
            type = type,
            mapName = mapName,
            desc = desc,
            isNewProduct = isNewProduct,
            hasDiscount = hasDiscount,
        )

        VerticalSpace(12.dp)

        HorizontalDivider(thickness = 1.dp, color = Color474747)

        VerticalSpace(18.dp)

        // SKU needs a non-null callback, so the nullable onSkuSelect is wrapped. With a null
        // callback, a selection is simply dropped.
        SKU(skus = skus, onSkuSelect = { onSkuSelect?.invoke(it) })

        VerticalSpace(18.dp)

        // 数量
        Count(
            maxCount = limit,
            minCount = minLimit,
            count = count,
            onChangeCount = onChangeCount)
    }
}

/**
 * One horizontal row with a square cover image on the left and a text column on the right. The
 * text column holds badges, name, optional type and the map tag.
 */
@Composable
private fun GoodsInfo(
    name: String,
    cover: String,
    type: String,
    mapName: String,
    desc: String,
    hasDiscount: Boolean,
    isNewProduct: Boolean,
) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 19.dp)) {
        // Both width and height use ItemCoverSize.first, so the cover is always drawn square and
        // cropped to fit, whatever the image's own ratio.
        ImageFromNetwork(
            value = cover,
            modifier = Modifier
                .width(ItemCoverSize.first.pixDp).height(ItemCoverSize.first.pixDp)
                .clip(RoundedCornerShape(ItemCoverRadius.pixDp)),
            contentScale = ContentScale.Crop
        )

        ShHorizontalSpace(value = 15.dp)

        Column {
            // The new-product and discount badges can appear together, side by side. When both
            // flags are false, this row has no children.
            Row {
                if (isNewProduct) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_icon_buy_flag_new),
                        modifier = Modifier
                            .size(29.5.pixDp, 30.pixDp),
                        contentScale = ContentScale.FillHeight
                    )
                }
                if (hasDiscount) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_icon_flag_discount),
                        modifier = Modifier
                            .size(29.5.pixDp, 30.pixDp),
                        contentScale = ContentScale.FillHeight
                    )
                }
            }

            VerticalSpace(3.dp)

            Text(text = name, color = Color.White, fontSize = 14.sp)

            VerticalSpace(5.dp)

            // 类型
            if (type.isNotEmpty()) {
                Text(
                    text = "类型：$type",
                    fontSize = 11.sp,
                    color = ColorPrimaryVariant
                )
            }

            // A weighted spacer that takes any leftover height in the text column, placing the map
            // tag after that gap.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .width(1.pixDp),
            )

            CacheMapNameAndAddIconTag(mapName = mapName, modifier = Modifier.height(15.pixDp))
        }
    }

}

/**
 * A thin pass-through that forwards each SKuChild reported by SkuView to the caller.
 */
@Composable
private fun SKU(
    skus: SkuParent?,
    onSkuSelect: (SKuChild) -> Unit,
) {
    // 外观展示
    SkuView(skus = skus, currentSelectSupplyIndex = {
        onSkuSelect(it)
    })

}

/**
 * Quantity stepper. It only displays count and asks for count ± 1 through onChangeCount, and it
 * never stores a value itself.
 */
@Composable
private fun Count(maxCount: Int?, count: Int, onChangeCount: ((Int) -> Unit)? = null, minCount: Int? = null) {
    // Keeps both button lambdas calling the newest onChangeCount after recomposition.
    val onChangeCountUpdate = rememberUpdatedState(newValue = onChangeCount)

    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 19.dp)
    ) {
        Text(text = "数量", fontSize = 18.sp, color = Color.White)

        Spacer(modifier = Modifier.weight(1f))

        // 最大数量
        if (maxCount != null && maxCount != 0) {
            // The limit label is hidden for null and for 0. The plus button still compares against
            // 0, so with maxCount 0 and count ≥ 0 no increment is emitted.
            Text(
                text = "最大可购买：$maxCount",
                fontSize = 14.sp,
                color = ColorPrimaryVariant,
                modifier = Modifier.padding(end = 8.dp)
            )
        }

        // 数量加减
        Row(
            modifier = Modifier
                .shadow(
                    elevation = 2.pixDp, shape = RoundedCornerShape(size = 4.pixDp),
                    spotColor = ColorContent,
                )
                .background(color = ColorContent)
                .clip(shape = RoundedCornerShape(4.pixDp))
        ) {
            Box(
                modifier = Modifier
                    .clickable {
                        // Example: with minCount null and count 1, the check 1 > 1 fails and
                        // nothing is emitted. With minCount 2 and count 3, it emits 2.
                        if (count > (minCount ?: 1)) {
                            // Count is not changed here. The caller has to feed the new value back
                            // through count, otherwise the number shown stays the same. Decrement
                            // never goes below minCount, or 1 when minCount is null.
                            onChangeCountUpdate.value?.invoke(count - 1)
                        }
                    }
                    .padding(start = 13.pixDp)
                    .width(19.pixDp).height(21.pixDp),
                contentAlignment = Alignment.Center
            ) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.mine_reduce),
                    modifier = Modifier.size(19.pixDp),
                )
            }

            // Shows the count parameter as passed in, so it changes only after the caller
            // recomposes with the new value.
            ShVBasicText(
                text = "$count",
                modifier = Modifier
                    .width(43.pixDp).height(21.pixDp)
                    .wrapContentHeight(align = Alignment.CenterVertically),
                style = PoppingNumS14, color = Color(0xFFB9B9B9)
            )

            Box(
                modifier = Modifier
                    .clickable {
                        // A null maxCount means no upper bound. With maxCount 5, a count of 4
                        // emits 5, and a count of 5 emits nothing.
                        if (maxCount == null) {
                            onChangeCountUpdate.value?.invoke(count + 1)
                        } else {
                            if (count < maxCount) {
                                onChangeCountUpdate.value?.invoke(count + 1)
                            }
                        }

                    }
                    .padding(end = 13.pixDp)
                    .width(19.pixDp).height(21.pixDp),
                contentAlignment = Alignment.Center
            ) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.mine_enlarge),
                    modifier = Modifier.size(19.pixDp),
                )
            }
        }
    }
}

/**
 * Button bar. The cut-price button appears only for non-VIP users. The middle button routes to a
 * different callback by VIP status, and the last button submits the order.
 */
@Composable
private fun FooterBox(
    modifier: Modifier = Modifier,
    onGoToOrderConfirm: () -> Unit,
    onClickVipDiscount: () -> Unit,
    onClickCommonDiscount: () -> Unit,
    onClickVipCutPrice: () -> Unit,
) {
    // The background sits before the caller's size modifier and the padding, so it fills the full
    // footer including the horizontal padding. Only its bottom corners are rounded to match the
    // dialog's bottom edge.
    Row(
        modifier = Modifier
            .background(Color1A1A1A, RoundedCornerShape(0.pixDp, 0.pixDp, 10.pixDp, 10.pixDp))
            .then(modifier)
            .padding(horizontal = 19.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // 非VIP用户砍价
        if (!UserRepository.isVip) {
            // Shown only for non-VIP users. When it is hidden, its trailing spacer goes too, and
            // the two weighted buttons share the whole row.
            Box(
                modifier = Modifier
                    .clickable { onClickCommonDiscount() }
                    .height(18.dp)
                    .shadow(
                        2.pixDp,
                        RoundedCornerShape(9.pixDp),
                        ambientColor = Color(0xFF21FFB9),
                    ),
                contentAlignment = Alignment.Center
            ) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.mine_icon_buy_command_discount),
                    modifier = Modifier.width(125.5.pixDp).height(33.pixDp),
                    contentScale = ContentScale.FillBounds
                )
            }

            ShHorizontalSpace(value = 10.dp)
        }

        //VIP砍价
        Box(
            modifier = Modifier
                .weight(1f)
                .clickable {
                    // VIP status is read at tap time, so the same button runs onClickVipCutPrice
                    // for VIP users and onClickVipDiscount for everyone else.
                    if (UserRepository.isVip) {
                        onClickVipCutPrice()
                    } else {
                        onClickVipDiscount()
                    }
                }
                .height(18.dp),
            contentAlignment = Alignment.Center
        ) {
            ShIcon(
                painter = painterResource(id = R.mipmap.mine_icon_buy_vip_discount),
                modifier = Modifier.width(133.pixDp).height(32.pixDp),
                contentScale = ContentScale.FillBounds
            )
        }

        // The two weighted boxes split equally the width left after the optional non-VIP button
        // and the spacers.
        ShHorizontalSpace(value = 10.dp)

        // 提交订单
        Box(
            modifier = Modifier
                .weight(1f)
                .clickableSingle { onGoToOrderConfirm() }
                .height(18.dp),
            contentAlignment = Alignment.Center
        ) {
            ShIcon(
                painter = painterResource(id = R.mipmap.mine_icon_buy_submit_orde_confirm),
                modifier = Modifier.width(132.pixDp).height(34.pixDp),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
