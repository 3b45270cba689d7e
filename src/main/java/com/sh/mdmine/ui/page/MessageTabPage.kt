/*
 * Draws the message tab as a full-screen box that holds an empty-state placeholder text and
 * nothing else.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.bridge.ui.component.Empty
import com.sh.mdmine.viewmodel.MessageTabViewModel

@Composable
fun MessageTabPage(model: MessageTabViewModel = hiltViewModel()) {
    // TopStart pins the placeholder to the top-left corner rather than centring it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Empty(text = "暂无消息")
    }
}
