/*
 * Holds two composable values: a top background image drawn inside a Box and a small rounded bar.
 * Both are object properties, so callers pass the same lambda instance each time instead of
 * building a new one.
 */
@file:Suppress("PropertyName", "ClassName")

package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sh.bridge.ui.theme.color49A984
import com.sh.mdmine.R

object UserSpacePageSingletons {

    /**
     * The height follows the width through aspectRatio(500f / 196f). A 360 dp width gives about
     * 141 dp, and FillBounds stretches the image into that box.
     */
    internal val topBackground: @Composable BoxScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.mipmap.mine_bg_user_space_top),
            contentDescription = "顶部背景",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(500f / 196f),
            contentScale = ContentScale.FillBounds
        )
    }

    /**
     * This is the same 17 by 3 dp bar with 2 dp corners as the one in the UserFocusPage
     * singletons.
     */
    internal val selectedTabIndicator: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier
                .width(17.dp)
                .height(3.dp)
                .background(
                    color = color49A984,
                    shape = RoundedCornerShape(2.dp)
                )
        )
    }
}
