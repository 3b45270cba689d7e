package com.sh.mdauthorcenter.ui.page

import androidx.compose.runtime.Composable
import com.sh.bridge.ui.component.Empty

/**
 * Empty state shown when the map has no props configured.
 */
internal val noPropsConfiguredEmpty: @Composable () -> Unit = {
  Empty(message = "当前地图未配置道具,请前往开发者平台管理")
}
