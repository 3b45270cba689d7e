/*
 * Draws one square tile of a prop grid, with rounded corners of 7 dp. The tile shows the prop's
 * icon, a green border when the view model's selected prop has the same id, a wear badge in the
 * top-right corner when the prop is worn, and a grey veil with a badge in the bottom-right corner
 * when the stock check below matches. Box children stack in call order, so each later layer draws
 * over the image. Item reuses the same tile for a single prop.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

/**
 * index must lie within items, or items[index] throws IndexOutOfBoundsException.
 */
@Composable
fun LazyGridItemScope.KnapsackPropListItem(
    items: List<PropInfo>,
    index: Int,
    vm: KnapsackPropListViewModel
) {
    val info = items[index]
    // Selection compares ids, so a null selectedProd never gets a border. The click object is
    // remembered, so recomposition reuses it until vm or info changes.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .then(
                if (vm.viewStates.selectedProd?.id == info.id)
                    Modifier.border(
                        1.dp, color49A984, RoundedCornerShape(7.dp)
                    ) else Modifier
            )
            .clip(RoundedCornerShape(7.dp))
            .shClickable(
                onClick = remember(vm, info) { SelectPropAction(vm, info) }
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null icon makes this test false, so the tile falls through to AsyncImage. The match is
        // case-sensitive: "x.svga" plays as SVGA, but "x.SVGA" and "x.png" load as static images.
        if (info.icon?.endsWith("svga") == true) {
            SVGAImageViewFromUrl(
                url = FileUrlUtil.joinUrl(info.icon),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(Color.White.copy(alpha = .05f), RoundedCornerShape(7.dp))
            )
        } else {
            // FillBounds stretches the image to the square, so an icon that is not square is
            // distorted rather than cropped.
            AsyncImage(
                model = FileUrlUtil.joinUrl(info.icon),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(Color.White.copy(alpha = .05f), RoundedCornerShape(7.dp)),
                contentScale = ContentScale.FillBounds
            )
        }
        // A null worn is treated as false. The badge is added after the image, so it draws on top
        // of it.
        if (info.worn == true) ShIcon(
            painter = painterResource(R.mipmap.mine_bg_prop_wear),
            modifier = Modifier
                .padding(5.dp)
                .size(13.dp)
                .align(Alignment.TopEnd)
        )

        // The veil appears only for stockUnit "2" with remainCount exactly 0, or for "1" with
        // expired true. "2" with remainCount 3, or with a null remainCount, shows no veil, and
        // neither does any other unit.
        if (
            (info.stockUnit == "2" && info.remainCount == 0) ||
            (info.stockUnit == "1" && info.expired == true)
        ) {
            // 过期/已失效
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color777777.copy(alpha = 0.5f), RoundedCornerShape(7.dp))
            )
            // Added after the Spacer, so the badge sits above the grey veil.
            ShIcon(
                painter = painterResource(R.mipmap.mine_bg_prop_expired),
                modifier = Modifier
                    .padding(end = 5.dp, bottom = 5.dp)
                    .size(width = 11.dp, height = 13.dp)
                    .align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * One tile of the landscape prop grid: [KnapsackPropListItem] for a single prop.
 */
@Composable
fun LazyGridItemScope.Item(vm: KnapsackPropListViewModel, prop: PropInfo) {
    // Wraps the prop in a one-element list at index 0, which always meets the index rule.
    KnapsackPropListItem(listOf(prop), 0, vm)
}
