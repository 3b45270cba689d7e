package com.sh.bridge.ui.dialog

import android.view.WindowManager

/**
 * How an [AnyPopDialog] shows: where its content sits and slides in from ([direction]), what
 * closes it, and how its window behaves. The dialogs name several settings in more than one way;
 * each other name passes its value on to the next, so whichever one a caller gives is used:
 * - direction: directionState, alignment, gravity, popAlignment, state, animationDirection,
 *   popDirectionState, centerOrBottom;
 * - back press: isBackPressedDismiss;
 * - tap outside: isClickDismiss, isClickOutsideDismiss, dismissOnOutSide, isTouchOutsize,
 *   isOutSideTouchable;
 * - animations: isShowAnimation, enableSideAnimation, isShowEnterAnimation / isShowExitAnimation,
 *   needDismiss (the exit animation before the dialog goes);
 * - keyboard: isShowEdit, adjustResize, imeAdjustEnabled (resize for the keyboard), softInputMode;
 * - dim: backgroundDimEnabled, dimEnabled; focus: isFocusAble, isFocusable.
 */
class AnyPopDialogProperties(
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    direction: DirectionState = DirectionState.BOTTOM,
    directionState: DirectionState = direction,
    alignment: DirectionState = directionState,
    gravity: DirectionState = alignment,
    popAlignment: DirectionState = gravity,
    state: DirectionState = popAlignment,
    animationDirection: DirectionState = state,
    popDirectionState: DirectionState = animationDirection,
    centerOrBottom: DirectionState = popDirectionState,
    isBackPressedDismiss: Boolean = dismissOnBackPress,
    isClickDismiss: Boolean = dismissOnClickOutside,
    isClickOutsideDismiss: Boolean = isClickDismiss,
    dismissOnOutSide: Boolean = isClickOutsideDismiss,
    isTouchOutsize: Boolean = dismissOnOutSide,
    isOutSideTouchable: Boolean = isTouchOutsize,
    val usePlatformDefaultWidth: Boolean = false,
    /** Full screen: the content is laid out under the system bars. */
    val isFullScreen: Boolean = false,
    decorFitsSystemWindows: Boolean = !isFullScreen,
    /** Immersive: the system bars are hidden while the dialog shows. */
    val isImmersive: Boolean = false,
    isShowAnimation: Boolean = true,
    enableSideAnimation: Boolean = isShowAnimation,
    isShowEnterAnimation: Boolean = enableSideAnimation,
    isShowExitAnimation: Boolean = enableSideAnimation,
    needDismiss: Boolean = isShowExitAnimation,
    isShowEdit: Boolean = false,
    adjustResize: Boolean = isShowEdit,
    imeAdjustEnabled: Boolean = adjustResize,
    softInputMode: Int = if (imeAdjustEnabled) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE else 0,
    backgroundDimEnabled: Boolean = true,
    dimEnabled: Boolean = backgroundDimEnabled,
    isFocusAble: Boolean = true,
    isFocusable: Boolean = isFocusAble,
    /** Whether the window takes touches at all. */
    val isTouchable: Boolean = true,
    /** Light (true) or dark (false) navigation bar icons; null leaves them as they are. */
    isAppearanceLightNavigationBars: Boolean? = null,
    /** The same as a number: 1 light, 2 dark, 0 unchanged. */
    navBarColorMode: Int = when (isAppearanceLightNavigationBars) { true -> 1; false -> 2; null -> 0 },
    /** The content places itself in the full-screen box instead of being aligned by [direction]. */
    val centerBySelfDefined: Boolean = false,
    /** Draws a close icon at the top end of the content. */
    val isShowClose: Boolean = false,
) {
    val direction: DirectionState = centerOrBottom
    val dismissOnBackPress: Boolean = isBackPressedDismiss
    val dismissOnClickOutside: Boolean = isOutSideTouchable
    val decorFitsSystemWindows: Boolean = decorFitsSystemWindows
    val isShowEnterAnimation: Boolean = isShowEnterAnimation
    val isShowExitAnimation: Boolean = needDismiss
    val softInputMode: Int = softInputMode
    val dimEnabled: Boolean = dimEnabled
    val isFocusable: Boolean = isFocusable
    val navBarColorMode: Int = navBarColorMode
}
