/*
 * Shows dialog content with a fade-and-scale animation, sets the host dialog window's dim amount
 * and, in landscape, hides the system bars, then undoes these changes on dispose. The content
 * receives a close function. Calling it stores a callback and starts the exit animation. When the
 * exit transition settles invisible, the callback runs once. The transition state and the pending
 * callback are shared between the close function and the completion effect.
 */
package com.sh.bridge.ui.component

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 对话框动画内容容器，负责入场/退场过渡、状态栏与暗色遮罩管理。
 *
 * @param dimAmount 背景遮罩透明度。
 * @param isLandscape 是否按横屏模式调整系统栏行为。
 * @param content 对话框内容。
 */
@Composable
fun AnimateDialogRouteContent(
  dimAmount: Float = 0.8F,
  isLandscape: Boolean = false,
  offsetX: Dp = 0.dp,
  offsetY: Dp = 0.dp,
  content: @Composable (onDismiss: (() -> Unit) -> Unit) -> Unit,
) {
  // Starts false so that the first LaunchedEffect, which sets the target to true, plays the enter
  // animation.
  val state = remember { MutableTransitionState(false) }
  // A non-null value means a dismissal is pending; the completion effect clears it before running
  // it.
  val afterDismiss = remember { mutableStateOf<(() -> Unit)?>(null) }
  val view = LocalView.current

  // 统一管理 Dialog 对应窗口的遮罩透明度，并在横屏模式下隐藏系统栏。
  DisposableEffect(Unit) {
    // This is null unless the view is hosted by a dialog window, and then every window step below
    // is skipped.
    val dialogWindow = (view.parent as? DialogWindowProvider)?.window
    // Saved so that onDispose can restore it; it falls back to 0 when there is no window.
    val originalDimAmount = dialogWindow?.attributes?.dimAmount ?: 0F
    dialogWindow?.dimAmount = dimAmount

    if (isLandscape && dialogWindow != null) {
      val windowController =
        WindowCompat.getInsetsController(dialogWindow, view)
      windowController.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
      windowController.hide(WindowInsetsCompat.Type.systemBars())

      // layoutInDisplayCutoutMode exists only from API 28, and reassigning attributes applies the
      // change.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        dialogWindow.attributes = dialogWindow.attributes.apply {
          layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
      }

      val parentView = view.parent as View
      val parentController = WindowCompat.getInsetsController(dialogWindow, parentView)
      // A light navigation bar appearance asks for dark navigation icons.
      parentController.isAppearanceLightNavigationBars = true
    }

    onDispose {
      dialogWindow?.dimAmount = originalDimAmount

      // isLandscape is read from the first composition because the effect is keyed on Unit; the
      // activity window's bars are hidden again after the dialog leaves.
      if (isLandscape) {
        val activity = view.context as? Activity
        activity?.window?.let { actWindow ->
          WindowCompat.getInsetsController(actWindow, actWindow.decorView)
            .hide(WindowInsetsCompat.Type.systemBars())
        }
      }
    }
  }

  LaunchedEffect(Unit) {
    state.targetState = true
  }

  // 退场动画完成后再真正关闭路由。
  LaunchedEffect(state.isIdle, state.currentState) {
    // At startup the state is also idle and false, but nothing runs because no callback is pending
    // yet.
    if (state.isIdle && !state.currentState) {
      afterDismiss.value?.let {
        // Cleared before invoking, so a rerun of this effect cannot call it twice.
        afterDismiss.value = null
        it.invoke()
      }
    }
  }

  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.Center,
  ) {
    // Enter and exit both take 300 ms, moving alpha between 0 and 1 and scale between 0.92 and 1.
    AnimatedVisibility(
      visibleState = state,
      enter = fadeIn(animationSpec = tween(300), initialAlpha = 0F) +
          scaleIn(animationSpec = tween(300), initialScale = 0.92F),
      exit = fadeOut(animationSpec = tween(300), targetAlpha = 0F) +
          scaleOut(animationSpec = tween(300), targetScale = 0.92F),
    ) {
      val closeDialog: (() -> Unit) -> Unit =
        remember(state) {
          { afterDismissed ->
            if (afterDismiss.value == null) {
              // Only the first close call takes effect until the pending callback is consumed.
              afterDismiss.value = afterDismissed
              state.targetState = false
            }
          }
        }

      Box(modifier = Modifier.offset(x = offsetX, y = offsetY)) {
        content(closeDialog)
      }
    }
  }
}

/** The window's dim amount, read from its attributes and set through setDimAmount. */
private var Window.dimAmount: Float
  get() = attributes.dimAmount
  set(value) = setDimAmount(value)
