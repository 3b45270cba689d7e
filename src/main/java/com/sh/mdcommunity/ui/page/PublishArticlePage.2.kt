package com.sh.mdcommunity.ui.page

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.ktx.dp2px
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.mdcommunity.viewmodel.PublishArticleIntent
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel
import com.sh.mutimedia.ktx.imageSelectorForResult
import kotlinx.coroutines.delay

// Top-level helpers of the publish article page: handling image-picker results,
// the editor keyboard and focus, keeping the cursor in view while scrolling,
// and the publish action buttons.

private fun handleArticleImageResult(
    publishAction: PublishAction,
    navController: NavHostController,
    viewModel: PublishArticleViewModel,
    imageProcessing: MutableState<Boolean>,
) {
    // Only the article flow takes picked images. For other actions the picker result is never
    // read.
    if (publishAction != PublishAction.Article) return
    navController.imageSelectorForResult(10001) { data ->
        val selectedUri = data.firstOrNull()?.uri ?: return@imageSelectorForResult
        // The busy flag is raised before the insert intent is dispatched, so it is already set
        // when the insert starts.
        setImageBusy(imageProcessing, true)
        viewModel.dispatch(PublishArticleIntent.InsertImage(selectedUri.toString()))
    }
}

private fun DisposableEffectScope.observeLifecycle(
    owner: LifecycleOwner,
    publishAction: PublishAction,
    navController: NavHostController,
    viewModel: PublishArticleViewModel,
    imageProcessing: MutableState<Boolean>,
): DisposableEffectResult {
    // The picker result is checked once when the effect starts and again on every ON_RESUME. The
    // observer is removed on dispose, so it cannot outlive the effect.
    handleArticleImageResult(publishAction, navController, viewModel, imageProcessing)
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            handleArticleImageResult(publishAction, navController, viewModel, imageProcessing)
        }
    }
    owner.lifecycle.addObserver(observer)
    return onDispose {
        owner.lifecycle.removeObserver(observer)
    }
}

private suspend fun showEditorKeyboard(
    webView: WebView?,
    focusRequester: FocusRequester,
    viewModel: PublishArticleViewModel,
    context: Context,
    keyboardController: SoftwareKeyboardController?,
) {
    // Without a WebView neither focus nor the keyboard is requested.
    if (webView == null) return
    focusRequester.requestFocus()
    webView.requestFocusFromTouch()
    webView.requestFocus()
    viewModel.dispatch(PublishArticleIntent.EditorGetFocus)
    // The keyboard is requested only after the focus requests and the focus intent, with an 80 ms
    // pause in between.
    delay(80L)
    val inputMethodManager = context.getSystemService(InputMethodManager::class.java)
    @Suppress("DEPRECATION")
    inputMethodManager?.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT)
    keyboardController?.show()
}

@Suppress("DEPRECATION")
private fun hideEditorKeyboard(
    keyboardController: SoftwareKeyboardController?,
    webView: WebView?,
    context: Context,
) {
    keyboardController?.hide()
    // The Compose controller is always told to hide. The window-token hide needs a WebView.
    if (webView != null) {
        val inputMethodManager = context.getSystemService(InputMethodManager::class.java)
        inputMethodManager?.hideSoftInputFromWindow(webView.windowToken, 0)
    }
}

@Composable
private fun PublishArticleActions(
    publishAction: PublishAction,
    viewModel: PublishArticleViewModel,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val textSizeModifier = Modifier.padding(horizontal = 14.dp)
        // Both branches show the same drafts button and event code. They differ only in the
        // publish intent and its event code.
        when (publishAction) {
            PublishAction.Article -> {
                Text(
                    text = "草稿箱",
                    modifier = textSizeModifier.shSingleClickable(
                        eventCode = "PUBLISH_ARTICLE_DRAFTS_CLICK",
                        onClick = remember(viewModel) {
                            { viewModel.dispatch(PublishArticleIntent.CheckDrafts(fromPageTop = true)) }
                        },
                    ),
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                AppButton(
                    text = "发  布",
                    modifier = Modifier.size(57.dp, 23.dp),
                    radius = 11.dp,
                    color = color49A984,
                    textSize = 12.sp,
                    textColor = Color.White,
                    textFontWeight = FontWeight.Medium,
                    eventCode = "PUBLISH_ARTICLE_PUBLISH_CLICK",
                    onClick = remember(publishAction, viewModel) {
                        { viewModel.dispatch(PublishArticleIntent.PublishArticle(fromPageTop = true)) }
                    },
                )
            }

            PublishAction.Dynamic -> {
                Text(
                    text = "草稿箱",
                    modifier = textSizeModifier.shSingleClickable(
                        eventCode = "PUBLISH_ARTICLE_DRAFTS_CLICK",
                        onClick = remember(viewModel) {
                            { viewModel.dispatch(PublishArticleIntent.CheckDrafts(fromPageTop = true)) }
                        },
                    ),
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                AppButton(
                    text = "发  布",
                    modifier = Modifier.size(57.dp, 23.dp),
                    radius = 11.dp,
                    color = color49A984,
                    textSize = 12.sp,
                    textColor = Color.White,
                    textFontWeight = FontWeight.Medium,
                    eventCode = "PUBLISH_DYNAMIC_PUBLISH_CLICK",
                    onClick = remember(publishAction, viewModel) {
                        { viewModel.dispatch(PublishArticleIntent.PublishDynamic(fromPageTop = true)) }
                    },
                )
            }
        }
    }
}

private fun readCursorTop(cursorTop: MutableIntState): Int = cursorTop.intValue

private fun setImageBusy(imageProcessing: MutableState<Boolean>, value: Boolean) {
    imageProcessing.value = value
}

private fun readViewportHeight(viewportHeight: MutableIntState): Int = viewportHeight.intValue

private suspend fun scrollToCursor(
    viewModel: PublishArticleViewModel,
    context: Context,
    density: Density,
    contentScrollState: ScrollState,
    viewportHeight: MutableIntState,
    cursorTop: MutableIntState,
) {
    val cursorOffsetDp = viewModel.viewStates.cursorOffsetTop
    // Nothing scrolls until the view model reports a positive cursor offset and the viewport has a
    // measured, non-zero height.
    if (cursorOffsetDp <= 0 || readViewportHeight(viewportHeight) <= 0) return

    // The cursor's absolute position in the scroll content is the stored cursor top plus the view
    // model's offset, converted from dp to pixels.
    val cursorTopPx = readCursorTop(cursorTop) + cursorOffsetDp.dp2px(context)
    val safePaddingPx = with(density) { 24.dp.roundToPx() }
    val currentScroll = contentScrollState.value
    // The content scrolls only when the cursor leaves the visible band shrunk by 24 dp on each
    // side. For example, with a 1000 px viewport, scroll at 0, a 72 px margin and the cursor at
    // 1200 px, the target is 1200 - 1000 + 72 = 272.
    val targetScroll = when {
        cursorTopPx > currentScroll + readViewportHeight(viewportHeight) - safePaddingPx ->
            cursorTopPx - readViewportHeight(viewportHeight) + safePaddingPx

        cursorTopPx < currentScroll + safePaddingPx -> cursorTopPx - safePaddingPx
        else -> null
    } ?: return

    // Clamping keeps a target near either end within 0 and the scroll state's maxValue.
    contentScrollState.animateScrollTo(targetScroll.coerceIn(0, contentScrollState.maxValue))
}

internal fun readFlag(state: MutableState<Boolean>): Boolean = state.value
