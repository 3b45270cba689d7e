/*
 * Composable cards that show goods in a grid. CommonGoodsItem draws the card: a square cover
 * image, the name, a coin icon with the price, the category, and optional new and discount badges
 * layered on top. PlatformGoodsItem and MapGoodsItem turn the nullable fields of their beans into
 * plain values and pass them to CommonGoodsItem. The goods ID is what gets sent to the click
 * callback. GiftPackGoodsItem stands apart: it is a smaller card for gift-pack contents, with an
 * optional count badge and an optional "+N" remaining-items overlay.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.baseui.svga.isSVGAImage
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color1E2223
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorFF9600
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.mdmine.R
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.getCoinIcon

/**
 * 商品九宫格条目
 * @param click，点击条目处理
 */
@Composable
fun CommonGoodsItem(
    goodsId: String, // 商品ID
    goodsCover: String, // 商品封面
    goodsName: String, // 商品名称
    categoryName: String, // 商品分类名称
    currency: Int, // 货币类型
    price: Int, // 价格
    hasDiscount: Boolean, // 是否有折扣
    newProduct: Boolean, // 是否是新商品
    selected: Boolean = false,
    isSingleClick: Boolean = true,
    click: (String) -> Unit
) {
    // The 1dp green border uses the same 7dp corner radius as the outer clip, so it follows the
    // card's rounded edge. When not selected, the empty Modifier adds nothing to the chain.
    val sd = if (selected) {
        Modifier.border(1.dp, color49A984, RoundedCornerShape(7.dp))
    } else {
        Modifier
    }
    // Both branches call click with goodsId. The only difference is which click extension,
    // shSingleClickable or shClickable, is attached.
    val clickModifier = if (isSingleClick) Modifier.shSingleClickable { click(goodsId) } else Modifier.shClickable { click(goodsId) }

    // The clip comes before the border and the click modifier, so both are confined to the rounded
    // shape. The badges are added after the Column in this Box, so they are drawn on top of the
    // card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(7.dp))
            .then(sd)
            .then(clickModifier)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White.copy(0.05f))
        ) {
            // With fillMaxWidth plus aspectRatio(1f), the cover is as tall as it is wide. A
            // 100dp-wide card gets a 100dp-high cover. Only the top corners are rounded here
            // because the name and price sit below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp))
                    .aspectRatio(1f)
            ) {
                // The check runs on goodsCover as received. SVGA covers go to the SVGA player, and
                // everything else is loaded as a cropped static image.
                if (goodsCover.isSVGAImage()) {
                    SVGAImageViewFromUrl(url = FileUrlUtil.joinUrl(goodsCover), modifier = Modifier.fillMaxSize())
                } else {
                    ShImage(
                        url = FileUrlUtil.joinUrl(goodsCover),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        contentDescription = "商品图"
                    )
                }
            }
            HorizontalDivider(thickness = 1.dp, color = color1E2223)
            // The name is kept to one unwrapped line, and a long name is cut off with an ellipsis.
            Text(
                text = goodsName,
                modifier = Modifier.padding(start = 5.dp, top = 6.dp, end = 5.dp),
                color = Color.White,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            VerticalSpace(6.dp)
            // The row lays out the coin icon, a 3dp gap, the bold price, a spacer, and then the
            // category name in small grey text.
            Row(
                modifier = Modifier.padding(start = 5.dp, end = 6.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // getCoinIcon turns the currency code into a drawable resource. The wrappers pass
                // CoinType.NONE.type when the bean has no currency.
                ShIcon(
                    painter = painterResource(getCoinIcon(currency)),
                    modifier = Modifier.size(13.dp)
                )
                HorizontalSpace(3.dp)
                Text(
                    text = price.toString(),
                    modifier = Modifier.padding(top = 1.dp),
                    color = colorFF9600,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                FullScreenHorizontalSpace()
                Text(
                    text = categoryName,
                    color = colorAEAEAE,
                    fontSize = 8.sp
                )
            }
        }
        // This badge has no align modifier, so it sits at the Box's top-start corner, inset 5dp
        // from the left and 3dp from the top.
        if (newProduct) {
            // 新商品标记
            Image(
                painter = painterResource(R.mipmap.mine_icon_new_product),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 5.dp, top = 3.dp)
                    .size(width = 22.dp, height = 12.dp)
            )
        }
        // This badge is aligned TopEnd, so it sits in the opposite corner from the new-product
        // badge, and both can show at once.
        if (hasDiscount) {
            // 折扣标记
            Image(
                painter = painterResource(R.mipmap.mine_bg_goods_discount),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp, end = 5.dp)
                    .size(12.dp)
                    .align(Alignment.TopEnd)
            )
        }
    }
}

/**
 * 平台商品
 */
@Composable
fun PlatformGoodsItem(
    goods: PlatformGoods,
    isSingleClick: Boolean = true,
    click: (String) -> Unit
) {
    // Each null field gets a fallback: an empty string for the ID, name and category,
    // CoinType.NONE.type for the currency, 0 for the price, and false for both flags. A goods item
    // with a null ID still reacts to clicks, and reports "".
    CommonGoodsItem(
        goodsId = goods.id ?: "",
        goodsCover = FileUrlUtil.joinUrl(goods.mainPicture),
        goodsName = goods.name ?: "",
        categoryName = goods.categoryName ?: "",
        currency = goods.currency ?: CoinType.NONE.type,
        price = goods.price ?: 0,
        hasDiscount = goods.hasDiscount ?: false,
        newProduct = goods.newProduct ?: false,
        selected = goods.selected,
        isSingleClick = isSingleClick,
        click = click
    )
}

/**
 * The preview builds PlatformGoods with positional arguments, so which fields these values fill
 * depends on the order of the bean's constructor parameters.
 */
@Preview
@Composable
private fun PreviewProductGoodsItem() {
    PlatformGoodsItem(
        goods = PlatformGoods(null, null, null, "64", true, null, null, null, 120, 20)
    ) {}
}

/**
 * 地图商品
 * @param goods，商品数据
 * @param click，点击条目处理
 */
@Composable
fun MapGoodsItem(goods: MapGoods, click: (String) -> Unit) {
    // The price shown is discountPrice, not a list price. The discount badge appears only when
    // vipDiscount equals 2, so null or any other value hides it. selected and isSingleClick keep
    // their defaults, so map goods are never drawn with the selection border.
    CommonGoodsItem(
        goodsId = goods.id ?: "",
        goodsCover = FileUrlUtil.joinUrl(goods.logo),
        goodsName = goods.name ?: "",
        categoryName = goods.typeName ?: "",
        currency = goods.currency ?: CoinType.NONE.type,
        price = goods.discountPrice ?: 0,
        hasDiscount = goods.vipDiscount == 2,
        newProduct = goods.newOnShelf ?: false,
        click = click
    )
}

/**
 * 礼包商品小卡片
 * @param modifier，修饰符
 * @param goods，商品数据
 * @param isShowSingleGoodsCount，是否显示单个商品的数量
 * @param fontColor，商品名称字体颜色
 * @param fontSize，商品名称字体尺寸
 * @param isSurplus，是否展示剩余物品标识
 * @param surplusCount，剩余商品数量
 */
@Composable
fun GiftPackGoodsItem(
    modifier: Modifier = Modifier,
    goods: MapGoods,
    isShowSingleGoodsCount: Boolean = true,
    fontColor: Color = Color.White,
    fontSize: TextUnit = 12.sp,
    isSurplus: Boolean = false, // 展示剩余物品标识
    surplusCount: Int = 0, // 剩余商品数量
) {
    // The caller's modifier is applied to the outer Column only. The image box and the name inside
    // keep their own fixed styling.
    Column(modifier = modifier) {
        // The 8dp horizontal padding makes the square image narrower than the column, while the
        // name below can use almost the full width.
        Box(modifier = Modifier.padding(horizontal = 8.dp)) {
            ShImage(
                url = FileUrlUtil.joinUrl(goods.logo),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp)),
                contentDescription = "",
                contentScale = ContentScale.Crop,
            )
            // The count badge is aligned BottomEnd over the image and is at least 25dp wide. Its
            // text is the count with an "x" prefix, so a goodsCount of 3 shows "x3".
            if (isShowSingleGoodsCount) {
                Box(
                    modifier = Modifier
                        .height(15.dp)
                        .defaultMinSize(minWidth = 25.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color.Black.copy(0.3f))
                        .align(Alignment.BottomEnd)
                        .padding(horizontal = 3.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "x${goods.goodsCount}",
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }
            // The overlay comes after the count badge in the same Box, so when both are shown it
            // is drawn over the badge. It fills the same square as the image and darkens it with
            // 60% black.
            if (isSurplus) {
                // 剩余物品
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color.Black.copy(0.6f)),
                    contentAlignment = Alignment.Center
                ) {
                    // surplusCount is shown as given with a plus sign in front, so 5 shows "+5".
                    // The default of 0 shows "+0" if isSurplus is true.
                    Text(
                        text = "+$surplusCount",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        VerticalSpace(4.dp)
        // The name is centred under the image on one line with an ellipsis. Its colour and size
        // come from fontColor and fontSize, which default to white and 12sp.
        Text(
            text = goods.name ?: "",
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .align(Alignment.CenterHorizontally),
            color = fontColor,
            fontSize = fontSize,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
