package com.sh.mdauthorcenter.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.theme.color49A972

/**
 * Small rounded bar used as a handle indicator on the map detail page.
 */
internal val mapDetailHandleIndicator: @Composable () -> Unit = {
  Spacer(
    modifier = Modifier
        .width(30.dp)
        .height(3.dp)
        .clip(RoundedCornerShape(2.dp))
        .background(color49A972)
  )
}
