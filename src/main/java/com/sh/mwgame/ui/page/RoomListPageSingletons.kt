/*
 * Holds the room list page's composable lambdas as values on a single object, so each one is
 * created once and reused.
 */
package com.sh.mwgame.ui.page

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

internal object RoomListPageSingletons {
    // Shown when the room list is empty
    val emptyRoomList: @Composable () -> Unit = {
        Empty(
            tips = "暂无房间"
        )
    }

    // Placeholder of the search field
    val searchPlaceholder: @Composable () -> Unit = {
        Text(
            text = "输入房间名称或房间号搜索",
            color = ZjmsPlatformTheme.colors.textHint,
            fontSize = 14.sp
        )
    }
}
