/*
 * Holds a shared composable that draws the system-message icon as a decorative image, with no
 * content description, filling the box its caller provides.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.sh.bridge.R

internal val chatMessageSystemIcon: @Composable (String) -> Unit = {
    Image(
        painter = painterResource(id = R.mipmap.icon_chat_message_system), //系统消息
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),//撑满父容器
    )
}
