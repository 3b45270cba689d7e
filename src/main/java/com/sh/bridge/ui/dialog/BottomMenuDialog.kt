/*
 * Renders a bottom-anchored popup menu in Compose: one 48dp row per menu entry, then a thick
 * separator and a cancel row. A single remembered flag, closeRequested, is passed to AnyPopDialog
 * as isActiveClose; both the cancel row and, when auto-close is on, any entry click set it to
 * true.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color262626
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.colorAEAEAE

/**
 * 底部弹出式菜单
 */
@Composable
fun BottomMenuDialog(
  menus: List<Menu>,
  autoClose: Boolean = false,
  showDivider: Boolean = true,
  // Names other callers use for the parameters around them.
  cancelMaskEnable: Boolean = autoClose,
  isDark: Boolean = showDivider,
  onDismissRequest: () -> Unit = {},
  onDismiss: () -> Unit = onDismissRequest
) {
  // The locals shadow the parameters and read the aliases, so a caller can pass either name. A
  // passed alias wins: autoClose = false with cancelMaskEnable = true gives true.
  val autoClose = cancelMaskEnable
  val showDivider = isDark
  // This flag only ever goes from false to true here, so a close request is never withdrawn.
  val closeRequested = remember {
    mutableStateOf(false)
  }
  AnyPopDialog(
    isActiveClose = closeRequested.value,
    properties = AnyPopDialogProperties(direction = DirectionState.BOTTOM),
    onDismiss = onDismiss
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(color303030)
    ) {
      // With an empty list nothing is emitted here, and menus.last() below is never reached.
      menus.forEach { menu ->
        val onClick = remember(menu, autoClose) {
          {
            // The entry's own callback runs before the close request.
            menu.onClick.invoke()
            if (autoClose) {
              closeRequested.value = true
            }
          }
        }
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(color = if (menu.selected) color474747 else Color.Transparent)
            .shSingleClickable { onClick() },
          contentAlignment = Alignment.Center
        ) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            menu.icon?.let {
              // A null iconSize falls back to DpSize.Unspecified.
              ShIcon(painterResource(it), modifier = Modifier.size(menu.iconSize ?: DpSize.Unspecified))
              HorizontalSpace(8.dp)
            }
            Text(text = menu.title, color = colorAEAEAE, fontSize = 20.sp)
          }
          // The check mark is aligned to the end of the Box, over the centred row.
          if (menu.selected) {
            ShIcon(
              painterResource(R.mipmap.icon_menu_selected),
              modifier = Modifier
                .padding(end = 33.dp)
                .size(20.dp)
                .align(Alignment.CenterEnd)
            )
          }
        }
        // Uses != against the last entry, so equals decides, and any entry equal to the last one
        // also gets no divider.
        if (menu != menus.last() && showDivider) {
          HorizontalDivider(thickness = 1.dp, color = color474747)
        }
      }
      HorizontalDivider(thickness = 5.dp, color = color262626)
      // The cancel row only requests closing and calls no menu callback.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(48.dp)
          .shSingleClickable { closeRequested.value = true },
        contentAlignment = Alignment.Center
      ) {
        Text(text = "取消", color = colorAEAEAE, fontSize = 20.sp)
      }
      VerticalSpace(16.dp)
    }
  }
}
