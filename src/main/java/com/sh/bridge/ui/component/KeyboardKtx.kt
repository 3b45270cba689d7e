/*
 * Tracks the soft keyboard for Compose UI as a Boolean open flag and a pixel height. On API 30 and
 * newer the height is the bottom of the IME window inset, read inside a derived state. On older
 * releases a global layout listener on the activity's decor view measures how far the visible
 * frame falls short of the root view. It pushes that gap into a produced state and removes itself
 * when the composition leaves. The dialog helper joins that height, IME visibility and a focus
 * flag. The flag only updates once the caller attaches the returned modifier to the dialog
 * content.
 */
package com.sh.bridge.ui.component

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Build
import android.view.ViewTreeObserver
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView

/**
 * Open means the IME inset bottom is greater than zero. Density and the inset object are captured
 * when the state is first remembered, so later recompositions reuse that first pair.
 */
@Composable
fun isKeyboardOpen(): State<Boolean> {
    val ime = WindowInsets.Companion.ime
    val density = LocalDensity.current
    return remember {
        derivedStateOf {
            ime.getBottom(density) > 0
        }
    }
}


/**
 * 获取键盘高度
 * API 30+ 使用 WindowInsets，旧版使用 ViewTreeObserver
 *
 * @return 键盘高度状态（像素），键盘关闭时为 0
 */
@Composable
fun keyboardHeightAsState(): State<Int> {
    // Android R is API 30. Below it, the inset path is replaced by layout measurement, so the two
    // branches can disagree slightly on the same screen.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        keyboardHeightByInsets()
    } else {
        keyboardHeightByLayout()
    }
}

/**
 * API 30+ 通过 WindowInsets 获取键盘高度
 */
@Composable
private fun keyboardHeightByInsets(): State<Int> {
    val density = LocalDensity.current
    val ime = WindowInsets.Companion.ime
    return remember {
        derivedStateOf {
            ime.getBottom(density)
        }
    }
}

/**
 * 通过监听布局变化获取键盘高度（兼容旧版本）
 */
@Composable
private fun keyboardHeightByLayout(): State<Int> {
    val view = LocalView.current
    // The producer is keyed on the view, so a different LocalView restarts it with a fresh
    // listener and a value of 0.
    return produceState(initialValue = 0, view) {
        val activity = view.context.findActivity()
        val decor = activity?.window?.decorView
        // Without a decor view the state stays at 0 for good. The producer still suspends in
        // awaitDispose so its coroutine ends with the composition.
        if (decor == null) {
            return@produceState awaitDispose { }
        }

        val visibleFrame = Rect()
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            decor.getWindowVisibleDisplayFrame(visibleFrame)
            val screenHeight = decor.rootView.height
            // For example, a root height of 2400 and a visible bottom of 1500 give 900. A visible
            // bottom at or past the root height gives 0.
            val keypadHeight = (screenHeight - visibleFrame.bottom).coerceAtLeast(0)
            // Layout callbacks fire often. Writing only on change avoids needless invalidation of
            // readers.
            if (value != keypadHeight) value = keypadHeight
        }

        decor.viewTreeObserver.addOnGlobalLayoutListener(listener)

        awaitDispose {
            // Calling remove on a dead observer would throw, so it is checked first.
            if (decor.viewTreeObserver.isAlive) {
                decor.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
    }
}

/** 找到宿主 Activity */
private fun Context.findActivity(): Activity? {
    var ctx = this
    // Unwraps nested ContextWrapper layers until an Activity is found. If a non-wrapper context is
    // reached first, the result is null.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

/**
 * 记住弹窗键盘状态
 *
 * 通过监听键盘高度、IME可见性和焦点状态来判断键盘是否打开。
 *
 * 使用场景：
 * - Dialog 中包含 EditText 或 TextField
 * - 需要根据键盘高度调整弹窗布局
 *
 * 使用方式：
 * ```
 * val keyboardState = rememberDialogKeyboardOpenState()
 * Dialog(onDismissRequest = {}) {
 *     Box(modifier = keyboardState.dialogModifier) {
 *         // 根据 keyboardState.isKeyboardOpen 判断键盘状态
 *     }
 * }
 * ```
 *
 * @return DialogKeyboardOpenState 包含简化的键盘状态
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun rememberDialogKeyboardOpenState(): DialogKeyboardOpenState {
    // 1. 监听键盘高度（0表示关闭，>0表示打开）
    val keyboardHeight by keyboardHeightAsState()

    // 2. 监听 IME 可见性（备用检测方案）
    val isImeVisible = WindowInsets.Companion.isImeVisible

    // 3. 监听焦点变化（EditText获得焦点时返回true）
    val hasFocus = remember { androidx.compose.runtime.mutableStateOf(false) }

    // 4. 计算键盘是否打开（满足任一条件即可）
    val isKeyboardOpen = keyboardHeight > 0 || isImeVisible || hasFocus.value

    // 5. 创建焦点监听Modifier（用于检测 EditText 焦点状态）
    val focusModifier = Modifier.onFocusEvent(remember {
        { focusState: FocusState ->
            hasFocus.value = focusState.hasFocus
        }
    })


    // 返回简化的状态对象
    return DialogKeyboardOpenState(isKeyboardOpen, focusModifier)
}
