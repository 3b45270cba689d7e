/*
 * Holds one shared composable lambda that draws a fixed 6 dp horizontal gap. Its String argument
 * is ignored.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsRoomChatMessageListKt {
  internal val inlineGap: @Composable (String) -> Unit = {
    Spacer(modifier = Modifier.width(6.dp))
  }
}
