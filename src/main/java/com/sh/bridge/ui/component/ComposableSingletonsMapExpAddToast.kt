/*
 * Holds a shared composable that draws the map experience text image at its own size, marked
 * decorative by a null content description.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.sh.bridge.R

internal val mapExpTextIcon: @Composable (String) -> Unit = {
        Image(
            painter = painterResource(R.mipmap.icon_map_exp_text),
            contentDescription = null,
        )
    }
