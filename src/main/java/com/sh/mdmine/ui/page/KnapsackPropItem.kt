/*
 * Draws one card in a lazy grid of backpack props, reading the prop at an index from a list and
 * the current selection from the view model. The card gets a green border when its id matches the
 * selected prop, loads its icon with the SVGA player or an ordinary image loader depending on the
 * icon's suffix, and shows the name plus a quantity, permanent or remaining-time label. Overlays
 * on top mark a worn prop and dim a prop that is used up or expired. PropGridItem wraps a single
 * prop in a one-element list so it reuses the same card at index 0.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

class KnapsackPropItem(
    private val items: List<PropInfo>,
    private val vm: KnapsackPropListViewModel
) {

    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val info = items[index]
        Box(
            modifier = if (vm.viewStates.selectedProd?.id == info.id) {
                // Both branches use the same width-to-height ratio, so selecting a card adds only
                // a border and does not change its size: a width of 100dp gives a height of about
                // 138dp.
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.722973f)
                    .border(
                        1.dp,
                        color49A984,
                        RoundedCornerShape(7.dp)
                    )
            } else {
                // The clip is chained after the whole if-expression, so both branches get rounded
                // corners and the click ripple stays inside them.
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.722973f)
            }
                .clip(RoundedCornerShape(7.dp))
                .clickable(
                    onClick = remember(vm, info) {
                        // remember keyed on vm and info keeps one click handler across
                        // recompositions and builds a new one only when either key changes.
                        SelectPropAction(vm, info)
                    }
                )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // The safe call with == true sends a null icon to the AsyncImage branch; the
                // suffix check is case-sensitive, so an icon ending in "SVGA" also goes there.
                if (info.icon?.endsWith("svga") == true) {
                    SVGAImageViewFromUrl(
                        url = FileUrlUtil.joinUrl(info.icon),
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .background(
                                Color.Black.copy(alpha = 0.05f),
                                shape = RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp)
                            )
                    )
                } else {
                    // FillBounds stretches the image to fill the square area exactly, even when
                    // that distorts its proportions.
                    AsyncImage(
                        model = FileUrlUtil.joinUrl(info.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .background(
                                Color.Black.copy(alpha = 0.05f),
                                shape = RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp)
                            ),
                        contentScale = ContentScale.FillBounds
                    )
                }
                // A transparent divider adds a gap of the default divider thickness between the
                // image and the text area.
                HorizontalDivider(
                    color = Color.Transparent
                )
                // weight(1f) gives this column the height left after the square image and the
                // divider: at a width of 100dp that is about 138 − 100 − 1 ≈ 37dp.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            Color.White.copy(alpha = 0.05f),
                            RoundedCornerShape(bottomEnd = 7.dp, bottomStart = 7.dp)
                        ),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = info.name ?: "",
                        modifier = Modifier
                            .padding(horizontal = 6.dp),
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    VerticalSpace(6.dp)

                    // Branch order matters: a count-based prop shows its quantity even when
                    // isForever is true, and a permanent prop never reaches the remaining-time
                    // text.
                    val remainTimeOrCountText = when {
                        info.stockUnit == "2" -> {//stockUnit 库存单位：1天 2个
                            "数量：" + info.remainCount
                        }

                        info.isForever == true -> {//isForever 是否是永久的
                            "永久"
                        }

                        else -> {//使用天数
                            info.remainTimeShowText ?: ""
                        }
                    }
                    Text(
                        text = remainTimeOrCountText,
                        modifier = Modifier
                            .padding(start = 6.dp),
                        color = if (info.expiringSoon == true && info.stockUnit == "1") {
                            colorFE6256
                        } else {
                            ZjmsPlatformTheme.colors.text3Color
                        },
                        fontSize = 10.sp
                    )
                }

            }
            // Worn props get a small badge in the top-right corner, drawn over the image because
            // it comes after the Column in the Box.
            if (info.worn == true) {
                ShIcon(
                    painterResource(R.mipmap.mine_bg_prop_wear),
                    modifier = Modifier
                        .padding(5.dp)
                        .size(13.dp)
                        .align(Alignment.TopEnd)
                )
            }
            // The card dims for a count-based prop with nothing left or a day-based prop flagged
            // as expired; a prop with any other stockUnit never dims.
            if ((info.stockUnit == "2" && info.remainCount == 0)
                || (info.stockUnit == "1" && info.expired == true)
            ) {
                // Declared after the content, so the half-transparent black layer covers the whole
                // card with the same rounded corners.
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Color.Black.copy(alpha = 0.5f),
                            RoundedCornerShape(7.dp)
                        )
                )
                // The 45dp bottom padding lifts the expired badge off the bottom edge of the card.
                ShIcon(
                    painterResource(R.mipmap.mine_bg_prop_expired),
                    modifier = Modifier
                        .padding(end = 5.dp, bottom = 45.dp)
                        .size(13.dp, 15.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }

}

/**
 * One tile of the prop grid: the same card as [KnapsackPropItem], for a single prop.
 */
@Composable
fun LazyGridItemScope.PropGridItem(info: PropInfo, vm: KnapsackPropListViewModel) {
    // A new wrapper and list are built on each call, and index 0 is always valid for the
    // one-element list.
    KnapsackPropItem(listOf(info), vm).invoke(this, 0)
}
