/*
 * Stores one composable that draws a small rounded bar, 17 by 3 dp with 2 dp corners, filled with
 * color49A984. It has no parameters or receiver, so it fits any plain composable slot and is
 * shared as a single instance.
 */
@file:Suppress("PropertyName", "ClassName")

package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sh.bridge.ui.theme.color49A984

object `ComposableSingletons$UserFocusPageKt` {

    internal val `lambda$_550968454`: @Composable () -> Unit = {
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
