/*
 * Shows an animated pop-up dialog and holds back its dismiss callback until the exit animation has
 * ended. The alias parameters collapse into one set of properties, one close flag and one
 * callback. A MutableTransitionState drives AnimatedVisibility; it is set visible after the first
 * composition and hidden by the shared close lambda. Back press, outside taps, the close icon and
 * the close flag all go through that lambda. An effect watches the transition and calls the
 * callback once it has settled hidden, while AnyPopDialogWindow applies the window flags and the
 * DirectionState helpers choose the alignment and the transitions.
 */
package com.sh.bridge.ui.dialog

import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.sh.bridge.R
import com.sh.bridge.ui.component.ShIcon

/**
 * A pop-up dialog over the whole screen: its content slides in from the side [properties] names
 * (or fades and scales in at the centre) and slides out again before the dialog calls its dismiss
 * callback. It closes on back press and on a tap outside the content when the properties allow,
 * and when a caller sets its close flag.
 *
 * The dialogs name things in several ways; each other name passes its value on to the next:
 * - properties: dialogProperties, popDialogProperties, popProperties;
 * - the close flag (false while shown, true asks the dialog to close): isActiveClose, isDismiss,
 *   isClosing, or [dismiss] given a Boolean;
 * - the callback after closing: onDismissRequest, onDismiss, emptyListener, onClickOutside,
 *   dismissRequest, dismissListener, or [dismiss] given a function;
 * - the content: the trailing lambda, content, dialogContent.
 */
@Composable
fun AnyPopDialog(
    properties: AnyPopDialogProperties = AnyPopDialogProperties(),
    dialogProperties: AnyPopDialogProperties = properties,
    popDialogProperties: AnyPopDialogProperties = dialogProperties,
    popProperties: AnyPopDialogProperties = popDialogProperties,
    isActiveClose: Boolean = false,
    isDismiss: Boolean = isActiveClose,
    isClosing: Boolean = isDismiss,
    onDismissRequest: () -> Unit = {},
    onDismiss: () -> Unit = onDismissRequest,
    emptyListener: () -> Unit = onDismiss,
    onClickOutside: () -> Unit = emptyListener,
    dismissRequest: () -> Unit = onClickOutside,
    dismissListener: () -> Unit = dismissRequest,
    dismiss: Any? = null,
    dialogContent: @Composable BoxScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit = dialogContent
) {
    val props = popProperties
    // dismiss is Any?, so comparing it with true makes only a Boolean true count as the close
    // flag; a function given as dismiss is handled on the next line.
    val closeRequested = isClosing || dismiss == true
    @Suppress("UNCHECKED_CAST")
    val onClosed by rememberUpdatedState((dismiss as? Function0<Unit>) ?: dismissListener)

    // The state starts hidden, so setting the target to true after the first composition makes
    // AnimatedVisibility play the enter transition.
    val visibleState = remember { MutableTransitionState(false) }
    var closing by remember { mutableStateOf(false) }
    // The closing flag makes repeated requests (back press, then the close icon) start the exit
    // only once, and it is never reset, so a closed dialog stays closed while it is in
    // composition.
    val close: () -> Unit = {
        if (!closing) {
            closing = true
            visibleState.targetState = false
        }
    }
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    // This is keyed on the flag, so it runs when the flag turns true, or right away if the flag is
    // already true on first composition.
    LaunchedEffect(closeRequested) {
        if (closeRequested) close()
    }
    // The dismiss callback runs once the exit animation has finished.
    LaunchedEffect(closing, visibleState.isIdle, visibleState.currentState) {
        // Requiring closing matters: on first composition the state is already idle and not
        // visible, and without this check the callback would fire before the dialog had ever been
        // shown.
        if (closing && visibleState.isIdle && !visibleState.currentState) {
            onClosed()
        }
    }

    // The platform's outside-tap dismissal is turned off, so outside taps reach the full-size Box
    // below and go through close, which plays the exit animation first.
    Dialog(
        onDismissRequest = { if (props.dismissOnBackPress) close() },
        properties = DialogProperties(
            dismissOnBackPress = props.dismissOnBackPress,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = props.usePlatformDefaultWidth,
            decorFitsSystemWindows = props.decorFitsSystemWindows
        )
    ) {
        // This is called inside the Dialog's content, so LocalView is the dialog's own view and
        // its parent gives the dialog window.
        AnyPopDialogWindow(props)
        val noIndication = remember { MutableInteractionSource() }
        // With centerBySelfDefined the content is placed at the top start and positions itself;
        // otherwise the direction picks the alignment.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = noIndication, indication = null) {
                    if (props.dismissOnClickOutside) close()
                },
            contentAlignment = if (props.centerBySelfDefined) Alignment.TopStart else props.direction.alignment()
        ) {
            AnimatedVisibility(
                visibleState = visibleState,
                enter = if (props.isShowEnterAnimation) props.direction.enter() else EnterTransition.None,
                exit = if (props.isShowExitAnimation) props.direction.exit() else ExitTransition.None
            ) {
                // Taps on the content stay in the content instead of reaching the outside area.
                Box(modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}) {
                    content()
                    // The close icon sits at the content's top end, 8 dp in, and closes through
                    // the same animated path.
                    if (props.isShowClose) {
                        ShIcon(
                            painterResource(R.mipmap.icon_dialog_close),
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(8.dp)
                                .size(20.dp)
                                .clickable { close() }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Applies the window settings of [props] to the dialog's window.
 */
@Composable
private fun AnyPopDialogWindow(props: AnyPopDialogProperties) {
    val view = LocalView.current
    DisposableEffect(props) {
        // If the parent does not provide a window, none of the settings are applied.
        val window = (view.parent as? DialogWindowProvider)?.window
        if (window != null) {
            // Clearing FLAG_DIM_BEHIND removes the dimming behind the dialog.
            if (!props.dimEnabled) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // A value of 0 keeps the window's own soft input mode.
            if (props.softInputMode != 0) window.setSoftInputMode(props.softInputMode)
            if (!props.isFocusable) window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            if (!props.isTouchable) window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            // The system bars are hidden, and a swipe shows them for a moment.
            if (props.isImmersive) {
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }
            // With 1 the navigation bar uses dark icons for a light bar, with 2 light icons; any
            // other value leaves it unchanged.
            when (props.navBarColorMode) {
                1 -> controller.isAppearanceLightNavigationBars = true
                2 -> controller.isAppearanceLightNavigationBars = false
            }
        }
        // Nothing is undone on dispose, and flags set for earlier props stay on the window when
        // the props change.
        onDispose { }
    }
}

/**
 * BOTTOM_LEFT and BOTTOM_RIGHT differ from BOTTOM only in where the content sits; all three use
 * the bottom slide.
 */
private fun DirectionState.alignment(): Alignment = when (this) {
    DirectionState.TOP -> Alignment.TopCenter
    DirectionState.LEFT -> Alignment.CenterStart
    DirectionState.RIGHT -> Alignment.CenterEnd
    DirectionState.BOTTOM -> Alignment.BottomCenter
    DirectionState.BOTTOM_LEFT -> Alignment.BottomStart
    DirectionState.BOTTOM_RIGHT -> Alignment.BottomEnd
    DirectionState.CENTER -> Alignment.Center
}

/**
 * Every enter and exit transition below lasts 250 ms.
 */
private const val ANIM_MILLIS = 250

private fun DirectionState.enter(): EnterTransition = when (this) {
    // The offset lambda gets the content's full size, so for content 300 px tall, TOP starts at
    // -300 and slides down to 0; the positive value used for RIGHT and BOTTOM starts it off the
    // opposite edge.
    DirectionState.TOP -> slideInVertically(tween(ANIM_MILLIS)) { -it }
    DirectionState.LEFT -> slideInHorizontally(tween(ANIM_MILLIS)) { -it }
    DirectionState.RIGHT -> slideInHorizontally(tween(ANIM_MILLIS)) { it }
    DirectionState.BOTTOM, DirectionState.BOTTOM_LEFT, DirectionState.BOTTOM_RIGHT ->
        slideInVertically(tween(ANIM_MILLIS)) { it }
    // CENTER fades in while scaling up from 92% to full size; the exit below reverses this.
    DirectionState.CENTER -> fadeIn(tween(ANIM_MILLIS)) + scaleIn(tween(ANIM_MILLIS), initialScale = 0.92f)
}

private fun DirectionState.exit(): ExitTransition = when (this) {
    DirectionState.TOP -> slideOutVertically(tween(ANIM_MILLIS)) { -it }
    DirectionState.LEFT -> slideOutHorizontally(tween(ANIM_MILLIS)) { -it }
    DirectionState.RIGHT -> slideOutHorizontally(tween(ANIM_MILLIS)) { it }
    DirectionState.BOTTOM, DirectionState.BOTTOM_LEFT, DirectionState.BOTTOM_RIGHT ->
        slideOutVertically(tween(ANIM_MILLIS)) { it }
    DirectionState.CENTER -> fadeOut(tween(ANIM_MILLIS)) + scaleOut(tween(ANIM_MILLIS), targetScale = 0.92f)
}
