/*
 * Holds two composable lambdas as object properties, so each use shares one instance: a full-size
 * background image for a Box and a 30 dp gap for a grid item.
 */
@file:Suppress("PropertyName", "ClassName")

package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmine.R

object `ComposableSingletons$TreasureChestRewardPageKt` {

    /**
     * FillBounds stretches the image to the Box's full size and ignores its aspect ratio, so the
     * picture can distort.
     */
    internal val `lambda$1922883248`: @Composable BoxScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.mipmap.mine_bg_treasure_chest),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
    }

    /**
     * The LazyGridItemScope receiver means this lambda can only serve as a lazy grid item's
     * content.
     */
    internal val `lambda$1971730189`: @Composable LazyGridItemScope.() -> Unit = {
        VerticalSpace(30.dp)
    }
}
