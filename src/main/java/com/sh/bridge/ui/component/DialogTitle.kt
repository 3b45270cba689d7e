/*
 * Draws a 46dp-high full-width dialog header: a white 18sp title in the centre and a 14dp close
 * icon at the right edge. Tapping the icon calls onDismiss, which defaults to onClose, which
 * defaults to doing nothing.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R

/**
 * Callers that pass only onClose also get it as the dismiss action, because the onDismiss default
 * reads onClose. onClose is never called on its own.
 */
@Composable
fun TitleAndClose(title: String, onClose: () -> Unit = {}, onDismiss: () -> Unit = onClose) {
    // Always invoke the latest onDismiss without recreating the click handler
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
    ) {
        // Padding comes after clickable, so the 16dp by 8dp margin around the icon is also part of
        // the tap target.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable { currentOnDismiss() }
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            ShIcon(
                painter = painterResource(R.mipmap.icon_close),
                modifier = Modifier.size(14.dp)
            )
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 18.sp
        )
    }
}
