/*
 * Fills the screen with a centred text label and takes over the system back action while this page
 * is composed. On back, it finishes the host activity if the context is one, then ends the
 * process.
 */
package com.sh.mdmain.ui.page

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun EntertainmentPage() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text = "\u5A31\u4E50", modifier = Modifier.align(Alignment.Center))
    }

    val context = LocalContext.current
    // Keyed on context, so the same lambda is kept across recompositions until the context
    // changes.
    val onBack = remember(context) {{
        val activity = context as? Activity
        activity?.finish()
        // 返回键直接退出APP
        System.exit(0)
    }}
    BackHandler(enabled = true, onBack = onBack)
}
