/*
 * Compose screen for writing either an article or a short dynamic post in a WebView rich-text
 * editor that PublishArticleViewModel creates and holds. The page reads vm.viewStates and turns
 * user actions into PublishArticleIntent values sent through vm.dispatch. Effects keyed on state
 * flags navigate away after a close or a publish, restore the keyboard and focus after the
 * activity is recreated, and scroll the column so the editor cursor stays in view. When the page
 * leaves, a lifecycle observer and a dispose handler save drafts for articles or clear data for
 * dynamics. The helper composables below build the community picker row, the image strip and the
 * bottom formatting toolbar with its emoji panel.
 */
package com.sh.mdcommunity.ui.page

import android.net.Uri
import android.util.Log
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import com.sh.bridge.cache.ClipCache
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.isKeyboardOpen
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.viewmodel.PublishArticleIntent
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import com.sh.bridge.ktx.dp2px
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.mutimedia.ktx.imageSelectorForResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color535353
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.WebEditor
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdcommunity.R
import androidx.compose.foundation.horizontalScroll
import com.sh.bridge.ui.component.ImageSelector
import com.sh.mutimedia.ktx.navigateImageSelector
import com.sh.mutimedia.viewmodel.ImageSelectorData
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import com.sh.baseui.emoji.Emoji
import com.sh.baseui.emoji.EmojiImageSpan
import com.sh.baseui.emoji.ui.EmojiBox
import com.sh.bridge.ui.theme.color777777
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State

/**
 * Ids that pair an image-selector request with the callback registered for it.
 * REQUEST_CODE_DYNAMIC is used by AddDynamicImages, and REQUEST_CODE_ARTICLE by the cover flow,
 * the toolbar image icon and handleArticleImageResult.
 */
private const val REQUEST_CODE_DYNAMIC = 10000
private const val REQUEST_CODE_ARTICLE = 10001
private const val REQUEST_CODE_ARTICLE_COVER = 10002

/**
 * The page is driven by action, which picks the title, the log event names, which publish intent
 * is sent, and whether leaving saves drafts (Article) or clears data (Dynamic).
 */
@Composable
fun PublishArticlePage(
    navHostController: NavHostController,
    action: PublishAction,
    vm: PublishArticleViewModel = hiltViewModel(),
) {
    // 获取 Context 对象，也就是当前上下文对象，类似于Activity
    val context = LocalContext.current

    // Keyed on closePage, so this runs again only when the flag changes. The page is popped first.
    // If enterDrafts is set, it is reset before the drafts route is pushed, so a later close with
    // the flag still true cannot open drafts a second time.
    LaunchedEffect(vm.viewStates.closePage) {
        if (vm.viewStates.closePage) {
            navHostController.popBackStack()
            if (vm.viewStates.enterDrafts) {
                vm.dispatch(PublishArticleIntent.ResetEnterDrafts)
                navHostController.navigate("/community/ArticleDrafts")
            }
        }
    }

    // 初始化editor
    val editor = remember {
        // remember makes initWebView run once while the page stays in composition. editor is
        // whatever vm.webView?.get() returns and may be null; the AndroidView below falls back to
        // a new WebView in that case.
        vm.initWebView(context)
        vm.webView?.get()
    }

    val currentKeyboard = LocalSoftwareKeyboardController.current
    val editScrollState = rememberScrollState()
    val density = LocalDensity.current
    // These values are saveable so they survive activity recreation. They start at 0, and the
    // scroll effect passes contentHeight as the viewport height and webViewTopOffset as the
    // editor's top offset. scrollToCursor returns early while the viewport height is 0.
    val webViewTopOffset = rememberSaveable { mutableIntStateOf(0) }
    val contentHeight = rememberSaveable { mutableIntStateOf(0) }
    // Written with the keyboard state by the dispose handler below. It is read back on ON_RESUME
    // and by the keyboard effect to decide whether focus and positioning should be restored.
    val editorHasFocus = rememberSaveable { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val mBasicEdit = remember { FocusRequester() }

    // Keyed on lifecycleOwner and action, so a new owner or action removes the old observer in
    // onDispose and adds a fresh one.
    DisposableEffect(lifecycleOwner, action) {
        val observer = LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // The cursor offset is reset to 0 before a new one is requested. If the new offset
                // equalled the old one, the effect keyed on cursorOffsetTop would otherwise not
                // run again and the editor would stay hidden behind the keyboard.
                if (editorHasFocus.value) {
                    // 处理屏幕旋转后，键盘显示遮挡编辑器的情况，重新触发定位周期
                    vm.dispatch(
                        PublishArticleIntent.UpdateCurrentState(
                            vm.viewStates.currentState.copy(cursorOffsetTop = 0f),
                            false
                        )
                    )
                    // The request runs 80 ms later on the owner's lifecycleScope, so it is
                    // cancelled if that lifecycle ends first.
                    source.lifecycleScope.launch {
                        delay(80L)
                        vm.dispatch(PublishArticleIntent.RequestCursorOffsetUpdate)
                    }
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // The selected-community result is removed so a later entry does not apply it
                // again. The same save-or-clear step also runs in the onDispose of the effect
                // further down, so both paths can run when the page leaves.
                navHostController.currentBackStackEntry?.savedStateHandle?.remove<CommunityInfo>("data")
                if (action == PublishAction.Article) {
                    vm.dispatch(PublishArticleIntent.UpdateDrafts)
                } else {
                    vm.dispatch(PublishArticleIntent.ClearData)
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The keyboard is brought up only when the view state asks for it and the editor held focus. A
    // change to either key relaunches this effect.
    LaunchedEffect(vm.viewStates.showKeyboard, editorHasFocus.value) {
        if (vm.viewStates.showKeyboard && editorHasFocus.value) {
            showEditorKeyboard(editor, mBasicEdit, vm, context, currentKeyboard)
        }
    }

    // The keyboard state is recorded when the page leaves composition, for example on rotation.
    // The restored editorHasFocus then decides whether ON_RESUME positions the cursor again.
    DisposableEffect(Unit) {
        onDispose {
            // 记录离开时的键盘状态，重建后据此恢复编辑器焦点
            editorHasFocus.value = vm.viewStates.showKeyboard
        }
    }

    // 键盘弹出监听
    val keyboardVisible by isKeyboardOpen()
    // Only the transition to an open keyboard dispatches anything; closing is ignored here.
    // ChangeKeyboard(false, true) is the same pair the toolbar sends when it switches from the
    // emoji panel back to the keyboard.
    LaunchedEffect(keyboardVisible) {
        if (keyboardVisible) {
            Log.d("TAG", "isKeyboardOpen=$keyboardVisible")
            vm.dispatch(PublishArticleIntent.ChangeKeyboard(false, true))
        }
    }

    // 光标位置、内容高度或编辑器偏移变化时，滚动到光标处
    LaunchedEffect(
        vm.viewStates.cursorOffsetTop,
        contentHeight.intValue,
        webViewTopOffset.intValue
    ) {
        // Runs again whenever the cursor offset, the viewport height or the editor offset changes.
        // scrollToCursor itself decides whether any scroll is needed.
        scrollToCursor(vm, context, density, editScrollState, contentHeight, webViewTopOffset)
    }

    // 表情面板、键盘或编辑器焦点变化时，等待动画结束后重新定位光标
    LaunchedEffect(
        vm.viewStates.showEmoji,
        keyboardVisible,
        editorHasFocus.value,
    ) {
        // Without editor focus there is no cursor to follow, so panel and keyboard changes do not
        // scroll.
        if (!editorHasFocus.value) {
            return@LaunchedEffect
        }
        // The emoji panel slides with a 200 ms tween, so waiting 220 ms measures the layout after
        // the animation has finished.
        delay(220L)
        scrollToCursor(vm, context, density, editScrollState, contentHeight, webViewTopOffset)
    }

    LaunchedEffect(vm.viewStates.publishSuccess) {
        if (vm.viewStates.publishSuccess) {
            // A non-empty id means an article was created. The publish page is left, any existing
            // ArticleDetail entries are popped together with the route itself (inclusive true),
            // and the new article's detail opens. A null or "" id (length 0) only navigates up.
            if ((vm.viewStates.publishArticleId?.length ?: 0) > 0) {
                // 清除发布页面
                navHostController.navigateUp()
                // 清除详情子页面
                navHostController.popBackStack("/community/ArticleDetail", true)
                navHostController.navigate(
                    CreateRouteUtils.articleDetail(vm.viewStates.publishArticleId ?: "")
                )
            } else {
                navHostController.navigateUp()
            }
        }
    }

    // Runs once each time the page enters composition, for example when returning from the cover
    // cropper or the community picker.
    DisposableEffect(Unit) {
        // 封面裁剪回调更新
        if (ClipCache.clipResultImage != Uri.EMPTY) {
            // The cached crop result is reset to Uri.EMPTY after it is applied, so the same cover
            // is taken only once.
            vm.dispatch(PublishArticleIntent.ChangeCover(ClipCache.clipResultImage))
            ClipCache.clipResultImage = Uri.EMPTY
        }

        // 如果从社区选择页返回，则这里会取出选择的社区结果
        val data = navHostController.currentBackStackEntry?.savedStateHandle?.get<CommunityInfo>("data")
        if (data != null) {
            // A copy is dispatched and the key is then removed, so this result is consumed exactly
            // once.
            vm.dispatch(PublishArticleIntent.ChangeCommunity(data.copy()))
            navHostController.currentBackStackEntry?.savedStateHandle?.remove<CommunityInfo>("data")
        }

        // The event name is built from the action, for example PublishAction.Dynamic gives
        // "PUBLISH_DYNAMIC_OPEN".
        vm.dispatch(
            ReportLogIntent("${
                when (action) {
                    PublishAction.Article -> "PUBLISH_ARTICLE"
                    PublishAction.Dynamic -> "PUBLISH_DYNAMIC"
                }
            }_OPEN")
        )
        // On leaving, the keyboard is hidden, then the article draft is saved or the dynamic data
        // is cleared.
        onDispose {
            currentKeyboard?.hide()
            if (action == PublishAction.Article) {
                vm.dispatch(PublishArticleIntent.UpdateDrafts)
            } else {
                vm.dispatch(PublishArticleIntent.ClearData)
            }
        }
    }

    // The title back icon and the system BackHandler at the end both dispatch CheckDrafts(), so
    // both exits go through the drafts check.
    CommonPageWithEasyTitle(
        controller = navHostController,
        title = when (action) {
            PublishAction.Article -> "发文章"
            PublishAction.Dynamic -> "发动态"
        },
        alignment = Alignment.CenterStart,
        fontWeight = FontWeight.Medium,
        paddingValues = PaddingValues(start = 47.dp),
        backIcon = com.sh.bridge.R.mipmap.ic_close,
        rightMenu = {
            BasicText(
                text = "发布",
                modifier = Modifier.clickable(enabled = vm.viewStates.canPublishArticle) {
                    // The 发布 text is clickable only while canPublishArticle is true. Each branch
                    // logs a click event and then dispatches the publish intent with its default
                    // argument, while the confirm dialog passes false explicitly.
                    when (action) {
                        PublishAction.Article -> {
                            vm.dispatch(
                                ReportLogIntent("PUBLISH_ARTICLE_PUBLISH_CLICK")
                            )
                            vm.dispatch(PublishArticleIntent.PublishArticle())
                        }

                        PublishAction.Dynamic -> {
                            vm.dispatch(
                                ReportLogIntent("PUBLISH_DYNAMIC_PUBLISH_CLICK")
                            )
                            vm.dispatch(PublishArticleIntent.PublishDynamic())
                        }
                    }
                }
            )
        },
        back = {
            vm.dispatch(PublishArticleIntent.CheckDrafts())
        },
        backClickLog = when (action) {
            PublishAction.Article -> "PUBLISH_ARTICLE_BACK_CLICK"
            PublishAction.Dynamic -> "PUBLISH_DYNAMIC_BACK_CLICK"
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(editScrollState)
                .padding(bottom = 8.dp),
        ) {
            // canPublishArticle：是否可以发布文章 发动态无限制，完成标题编辑，封面并且选择社区才可以
            if (vm.viewStates.canPublishArticle) {
                // Shown only while canPublishArticle is true. In changeInput, isTitleEdit true
                // updates the title, and false logs an event and opens community selection, whose
                // result comes back through the savedStateHandle "data" key read above. addCover
                // sends the description before the cover uri.
                NoBackgroundSelectView(
                    title = vm.viewStates.currentState.article.title,
                    cover = vm.viewStates.currentState.article.cover,
                    community = vm.viewStates.currentState.community,
                    changeInput = { title, isTitleEdit ->
                        if (isTitleEdit) {
                            vm.dispatch(PublishArticleIntent.InputTitle(TextFieldValue(title)))
                        } else {
                            when (action) {
                                PublishAction.Article -> {
                                    vm.dispatch(
                                        ReportLogIntent("PUBLISH_ARTICLE_SET_COMMUNITY")
                                    )
                                }

                                PublishAction.Dynamic -> {
                                    vm.dispatch(
                                        ReportLogIntent("PUBLISH_DYNAMIC_SET_COMMUNITY")
                                    )
                                }
                            }
                            navHostController.navigate(CreateRouteUtils.selectCommunity())
                        }
                    },
                    showAddCover = {
                        when (action) {
                            PublishAction.Article -> {
                                vm.dispatch(
                                    ReportLogIntent("PUBLISH_ARTICLE_SET_COVER")
                                )
                            }

                            PublishAction.Dynamic -> {
                                vm.dispatch(
                                    ReportLogIntent("PUBLISH_DYNAMIC_SET_COVER")
                                )
                            }
                        }
                        // 添加封面
                        CameraUtil.showAddCover(
                            navHostController,
                            "",
                            REQUEST_CODE_ARTICLE,
                            false
                        )
                    },
                    addCover = { coverDesc, uri ->
                        vm.dispatch(PublishArticleIntent.UpdateCoverDesc(coverDesc))
                        vm.dispatch(PublishArticleIntent.ChangeCover(uri))
                    },
                )
            }
            // The factory resumes the held editor and returns it, or returns a blank WebView when
            // editor is null. update is empty, so recomposition never changes the view.
            AndroidView(
                update = {},
                modifier = Modifier.fillMaxSize(),
                factory = { it ->
                    editor?.onResume()
                    editor ?: WebView(context)
                }
            )
        }

    }

    // The dialog closes itself before dispatching the publish intent with false, so the dialog
    // does not stay open while the publish runs.
    if (vm.viewStates.showConfirmDialog) {
        CommonDialog(
            title = "是否立即发布",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(PublishArticleIntent.CloseConfirmDialog)
                when (action) {
                    PublishAction.Article -> {
                        vm.dispatch(PublishArticleIntent.PublishArticle(false))
                    }

                    PublishAction.Dynamic -> {
                        vm.dispatch(PublishArticleIntent.PublishDynamic(false))
                    }
                }
            },
            onCancel = { vm.dispatch(PublishArticleIntent.CloseConfirmDialog) },
            onDismiss = { vm.dispatch(PublishArticleIntent.CloseConfirmDialog) }
        )
    }

    // Confirm saves the draft and cancel discards it. Dismiss also resets enterDrafts, so a
    // dismissed dialog never leads to the drafts page.
    if (vm.viewStates.showDraftsDialog) {
        CommonDialog(
            title = "是否保存至草稿箱",
            confirmText = "保存",
            cancelText = "不保存",
            onConfirm = {
                vm.dispatch(PublishArticleIntent.SaveDrafts)
            },
            onCancel = { vm.dispatch(PublishArticleIntent.DoNotSaveDrafts) },
            onDismiss = {
                vm.dispatch(PublishArticleIntent.ResetEnterDrafts)
                vm.dispatch(PublishArticleIntent.CloseDraftsDialog)
            }
        )
    }

    // Intercepts system back, so the page is left only through the drafts check and not popped
    // directly.
    BackHandler {
        vm.dispatch(PublishArticleIntent.CheckDrafts())
    }
}

// Top-level helpers of the publish article page: handling image-picker results,
// the editor keyboard and focus, keeping the cursor in view while scrolling,
// and the publish action buttons.

private fun handleArticleImageResult(
    publishAction: PublishAction,
    navController: NavHostController,
    viewModel: PublishArticleViewModel,
    imageProcessing: MutableState<Boolean>,
) {
    // Does nothing for dynamics. For articles it registers a callback under REQUEST_CODE_ARTICLE
    // that takes the first selected uri; an empty selection or a null uri returns early. Otherwise
    // the busy flag is set before InsertImage is sent with the uri as a string.
    if (publishAction != PublishAction.Article) return
    navController.imageSelectorForResult(REQUEST_CODE_ARTICLE) { data ->
        val selectedUri = data.firstOrNull()?.uri ?: return@imageSelectorForResult
        setImageBusy(imageProcessing, true)
        viewModel.dispatch(PublishArticleIntent.InsertImage(selectedUri.toString()))
    }
}

/**
 * Registers the image callback at once and again on every ON_RESUME, so it is in place again after
 * returning from the selector. As an extension of DisposableEffectScope it can return the
 * onDispose that removes the observer.
 */
private fun DisposableEffectScope.observeLifecycle(
    owner: LifecycleOwner,
    publishAction: PublishAction,
    navController: NavHostController,
    viewModel: PublishArticleViewModel,
    imageProcessing: MutableState<Boolean>,
): DisposableEffectResult {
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

/**
 * Returns at once for a null WebView. Focus goes to the Compose requester first and then to the
 * WebView, touch focus before plain focus, and the view model is told the editor has focus.
 */
private suspend fun showEditorKeyboard(
    webView: WebView?,
    focusRequester: FocusRequester,
    viewModel: PublishArticleViewModel,
    context: Context,
    keyboardController: SoftwareKeyboardController?,
) {
    if (webView == null) return
    focusRequester.requestFocus()
    webView.requestFocusFromTouch()
    webView.requestFocus()
    viewModel.dispatch(PublishArticleIntent.EditorGetFocus)
    // The 80 ms wait comes after focus is requested and before the keyboard is shown. The keyboard
    // is asked for twice, through InputMethodManager with SHOW_IMPLICIT and through the Compose
    // controller.
    delay(80L)
    val inputMethodManager = context.getSystemService(InputMethodManager::class.java)
    @Suppress("DEPRECATION")
    inputMethodManager?.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT)
    keyboardController?.show()
}

/**
 * Hides through the Compose controller and, when a WebView exists, also through InputMethodManager
 * using the view's window token and flags 0.
 */
@Suppress("DEPRECATION")
private fun hideEditorKeyboard(
    keyboardController: SoftwareKeyboardController?,
    webView: WebView?,
    context: Context,
) {
    keyboardController?.hide()
    if (webView != null) {
        val inputMethodManager = context.getSystemService(InputMethodManager::class.java)
        inputMethodManager?.hideSoftInputFromWindow(webView.windowToken, 0)
    }
}

/**
 * Top-bar actions: a drafts text that sends CheckDrafts(true) and a publish button that sends
 * PublishArticle(true) or PublishDynamic(true) depending on the action.
 */
@Composable
private fun PublishArticleActions(
    publishAction: PublishAction,
    viewModel: PublishArticleViewModel,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val textSizeModifier = Modifier.padding(horizontal = 14.dp)
        when (publishAction) {
            PublishAction.Article -> {
                Text(
                    text = "草稿箱",
                    modifier = textSizeModifier.shSingleClickable(
                        eventCode = "PUBLISH_ARTICLE_DRAFTS_CLICK",
                        onClick = remember(viewModel) {
                            { viewModel.dispatch(PublishArticleIntent.CheckDrafts(true)) }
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
                        { viewModel.dispatch(PublishArticleIntent.PublishArticle(true)) }
                    },
                )
            }

            PublishAction.Dynamic -> {
                Text(
                    text = "草稿箱",
                    modifier = textSizeModifier.shSingleClickable(
                        eventCode = "PUBLISH_ARTICLE_DRAFTS_CLICK",
                        onClick = remember(viewModel) {
                            { viewModel.dispatch(PublishArticleIntent.CheckDrafts(true)) }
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
                        { viewModel.dispatch(PublishArticleIntent.PublishDynamic(true)) }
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

/**
 * Scrolls the column only as far as needed to keep the cursor inside the viewport with a 24 dp
 * margin. cursorOffsetTop is in dp and is converted with dp2px before being added to the editor's
 * top offset.
 */
private suspend fun scrollToCursor(
    viewModel: PublishArticleViewModel,
    context: Context,
    density: Density,
    contentScrollState: ScrollState,
    viewportHeight: MutableIntState,
    cursorTop: MutableIntState,
) {
    val cursorOffsetDp = viewModel.viewStates.cursorOffsetTop
    // An offset of 0 is what ON_RESUME sets while it waits for a fresh value, so zero, negative
    // offsets and an unmeasured viewport skip scrolling.
    if (cursorOffsetDp <= 0 || readViewportHeight(viewportHeight) <= 0) return

    val cursorTopPx = readCursorTop(cursorTop) + cursorOffsetDp.dp2px(context)
    val safePaddingPx = with(density) { 24.dp.roundToPx() }
    val currentScroll = contentScrollState.value
    // Example at 2 px per dp (48 px margin), viewport 1000 px, scroll 0, cursorTopPx 1200: 1200 >
    // 0 + 1000 - 48, so the target is 1200 - 1000 + 48 = 248. At scroll 600 with cursorTopPx 620,
    // 620 < 648 gives a target of 572. A cursor between the two margins returns with no scroll.
    val targetScroll = when {
        cursorTopPx > currentScroll + readViewportHeight(viewportHeight) - safePaddingPx ->
            cursorTopPx - readViewportHeight(viewportHeight) + safePaddingPx

        cursorTopPx < currentScroll + safePaddingPx -> cursorTopPx - safePaddingPx
        else -> null
    } ?: return

    // The target is clamped to the scrollable range, so a cursor near the top or bottom end never
    // asks for a negative scroll or one past maxValue.
    contentScrollState.animateScrollTo(targetScroll.coerceIn(0, contentScrollState.maxValue))
}

internal fun readFlag(state: MutableState<Boolean>): Boolean = state.value

// Page body: the editor area takes the remaining height, and while dividerState is set
// a divider and the bottom buttons are shown below it.
@Composable
private fun BoxScope.PublishArticlePageBody(
    model: PublishArticleViewModel,
    controller: NavHostController,
    publishAction: PublishAction,
    keyboardController: SoftwareKeyboardController?,
    view: WebView,
    context: Context,
    density: Density,
    titleHeight: MutableIntState,
    scrollState: ScrollState,
    cursorPosition: MutableIntState,
    editorFocusRequester: FocusRequester,
    dividerState: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // weight(1F) gives the editor box all the height left after the divider and toolbar, so
        // the toolbar stays at the bottom.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            content = {
                PublishArticleEditorContent(
                    density,
                    titleHeight,
                    scrollState,
                    cursorPosition,
                    editorFocusRequester,
                    dividerState,
                    model,
                    view,
                    publishAction,
                    controller
                )
            },
        )

        if (dividerState.value) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 13.dp),
                thickness = 1.dp,
                color = color535353
            )

            // This block runs only while dividerState.value is true, so BottomButton's
            // editorHasFocus argument is always true here and its icons are enabled. isTitle feeds
            // the quote icon, and toggling it dispatches ChangeTitle.
            BottomButton(controller,
                publishAction,
                model.viewStates.isBold, model.viewStates.isTitle, dividerState.value,
                onChangeEmphasis@ { bold->
                    model.dispatch(PublishArticleIntent.ChangeBold(bold))
                },
                onChangeTitle@{ title->
                    model.dispatch(PublishArticleIntent.ChangeTitle(title))
                },
                model.viewStates.showEmoji,
                onKeyboardClickCallback = { state ->
                    if(!state){
                        // state is the new emoji-panel visibility (!showEmoji). Opening the panel
                        // hides the keyboard, and closing it gives focus back to the editor.
                        // ChangeKeyboard(state, !state) then records the result, for example
                        // ChangeKeyboard(true, false) when the panel opens.
                        model.dispatch(PublishArticleIntent.EditorGetFocus)
                    }else{
                        // 隐藏键盘
                        hideEditorKeyboard(keyboardController,view,context)
                    }

                    model.dispatch(PublishArticleIntent.ChangeKeyboard(state,!state))
                },{
                    // The emoji panel's delete key removes content from the editor. Inserted
                    // emojis are sent without their image span.
                    model.dispatch(PublishArticleIntent.DeleteContent)
                }, { emoji, _ ->
                    model.dispatch(PublishArticleIntent.InsertEmoji(emoji))
                })

            VerticalSpace(12.dp)
        }
    }
}

// The editor's focus handler, for callers that hold the view model as an argument.
internal fun handleEditorFocus(model: PublishArticleViewModel, editorFocused: MutableState<Boolean>, focusState: FocusState) =
    model.onEditorFocusChanged(editorFocused, focusState)

// 同步编辑器焦点状态，获得焦点时通知 ViewModel
private fun PublishArticleViewModel.onEditorFocusChanged(editorFocused: MutableState<Boolean>,it: FocusState){
    // hasFocus is true when the editor or any of its children is focused. Only gaining focus
    // notifies the view model; losing focus only clears the flag.
    editorFocused.value = it.hasFocus
    if (editorFocused.value){
        dispatch(PublishArticleIntent.EditorGetFocus)
    }
}

/**
 * Tapping the row opens the community selector with isSelect=true. A chosen community shows its
 * icon, built with FileUrlUtil.joinUrl and cropped into rounded corners, and its name ("" when
 * null); otherwise a placeholder icon and 选择社区 are shown.
 */
@Composable
internal fun SelectCommunity(controller: NavHostController, community: CommunityInfo?) {
    Row(
        modifier = Modifier.shSingleClickable {
            controller.navigate("/community/SelectCommunity?isSelect=true")
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalSpace(space = 17.dp)

        if (community!=null) {
            ShImage(FileUrlUtil.joinUrl(community.icon),
                modifier = Modifier
                    .size(23.dp)
                    .clip(RoundedCornerShape(7.dp)),
                contentScale = ContentScale.Crop
            )
            HorizontalSpace(space = 9.dp)
            // weight(1f) lets the label take the free width, which pushes the arrow icon to the
            // right end.
            Text(
                modifier = Modifier.weight(1f),
                text = community.name?:"",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 13.sp
            )
        }else{
            ShIcon(
                painter = painterResource(R.mipmap.community_ic_publish_select_community),
                modifier = Modifier.size(20.dp)
            )
            HorizontalSpace(space = 8.dp)
            Text(
                modifier = Modifier.weight(1f),
                text = "选择社区",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 13.sp
            )
        }

        ShIcon(
            painter = painterResource(R.mipmap.community_ic_publish_select_community_arrow),
            modifier = Modifier.size(9.dp, 15.dp)
        )

        HorizontalSpace(space = 17.dp)
    }
}

@Composable
internal fun ArticleEditor(
    modifier: Modifier = Modifier,
    view: WebView
) {

    // The factory returns the WebView it was given and never creates one, so the editor instance
    // held by the view model is the one shown.
    WebEditor(modifier, factory = {
        view
    })
}

// Horizontal row of selected images; registers for the image selector result and forwards it to onImageChange.
@Composable
internal fun AddDynamicImages(
    controller: NavHostController,
    list: List<ImageSelectorData>,
    onImageChange: (List<ImageSelectorData>) -> Unit
) {
    // Keyed on Unit, so the callback for REQUEST_CODE_DYNAMIC is registered once per entry into
    // composition, and every result list is passed to onImageChange.
    DisposableEffect(key1 = Unit) {
        controller.imageSelectorForResult(id = REQUEST_CODE_DYNAMIC) {
            onImageChange(it)
        }
        onDispose {

        }
    }

    // Items with a null uri are shown as Uri.EMPTY. Tapping image i opens the preview on the
    // originalUri strings at position i, and adding opens the selector with up to 9 images and the
    // current list preselected.
    ImageSelector(
        items = list,
        mapping = { it.uri ?: Uri.EMPTY },
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalSpace = 3.dp,
        imageClick = {i, item ->
            controller.navigate(CreateRouteUtils.previewBigImage(
                images = list.map { it.originalUri.toString() },
                position = i
            ))
        },
        onAddImage = {
            controller.navigateImageSelector(
                maxSelector = 9,
                id = REQUEST_CODE_DYNAMIC,
                selectorData = list
            )
        },
        onChange = onImageChange
    )
}

// Bottom toolbar of the publish page: formatting icons, the emoji toggle and the
// sliding emoji panel.
@Composable
private fun BottomButton(
    navHostController: NavHostController,
    action: PublishAction, bold: Boolean, quote: Boolean, editorHasFocus: Boolean,
    onBoldSelectChange: (Boolean) -> Unit, onQuoteChange: (Boolean) -> Unit,
    showEmoji: Boolean = false, onKeyboardClickCallback: (Boolean) -> Unit = {},
    onDeleteEmoji: () -> Unit,
    onInputEmoji: (Emoji, EmojiImageSpan) -> Unit
) {
    // boxHeight animates between 0 and 237 dp with showEmoji, while AnimatedVisibility slides the
    // panel in and out over 200 ms.
    val keyboardController = LocalSoftwareKeyboardController.current
    val boxHeight by animateDpAsState(targetValue = if (showEmoji) 237.dp else 0.dp, label = "")
    Column {
        // imePadding lifts the toolbar row above the soft keyboard when it is open.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .imePadding()
        ) {
            HorizontalSpace(12.dp)
            // The image, title and bold icons exist only for articles; dynamics get only the
            // emoji/keyboard toggle.
            if (action == PublishAction.Article) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.community_ic_publish_select_img),
                    modifier = Modifier
                        .size(17.dp)
                        .shSingleClickable(disable = !editorHasFocus) {
                            // The keyboard is hidden before the selector opens, which asks for 1
                            // image and returns it under REQUEST_CODE_ARTICLE, the id
                            // handleArticleImageResult listens on.
                            keyboardController?.hide()
                            navHostController.navigateImageSelector(1, REQUEST_CODE_ARTICLE)
                        },
                    tint = if (editorHasFocus) Color.Unspecified else color777777
                )

                HorizontalSpace(12.dp)
                // Tapping reports the inverse of quote. The tint is green while the style is
                // active, unchanged while it is off, and grey with clicks disabled when the editor
                // lacks focus.
                ShIcon(
                    painter = painterResource(id = R.mipmap.community_icon_publish_title_normal),
                    modifier = Modifier
                        .size(17.dp)
                        .clickable(enabled = editorHasFocus) { onQuoteChange(!quote) },
                    tint = when {
                        editorHasFocus -> {
                            if (quote) color49A984 else Color.Unspecified
                        }

                        else -> color777777
                    },
                )

                HorizontalSpace(12.dp)
                // Same toggle and tint rules as the title icon, applied to bold.
                ShIcon(
                    painter = painterResource(
                        id = R.mipmap.community_icon_publish_bold_normal,
                    ),
                    modifier = Modifier
                        .size(17.dp)
                        .clickable(enabled = editorHasFocus) { onBoldSelectChange(!bold) },
                    tint = when {
                        editorHasFocus -> {
                            if (bold) color49A984 else Color.Unspecified
                        }

                        else -> color777777
                    },
                )

                HorizontalSpace(12.dp)
            }

            // While the panel is shown the icon offers the keyboard, otherwise emojis. Each tap
            // passes !showEmoji to the callback.
            ShIcon(
                painter = painterResource(
                    id = if (showEmoji) R.mipmap.community_ic_keyboard else R.mipmap.community_ic_publish_emoji,
                ),
                modifier = Modifier
                    .size(17.dp)
                    .shSingleClickable(disable = !editorHasFocus) { onKeyboardClickCallback(!showEmoji) },
                tint = if (editorHasFocus) Color.Unspecified else color777777,
            )
        }
        AnimatedVisibility(
            visible = showEmoji,
            enter = slideInVertically(initialOffsetY = { it }, animationSpec = tween(200)),
            exit = slideOutVertically(targetOffsetY = { it }, animationSpec = tween(200))
        ) {
            EmojiBox(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(boxHeight)
                    .padding(horizontal = 10.dp),
                fontSize = 13.sp,
                onDelete = {
                    onDeleteEmoji()
                },
                onInputEmoji = { emoji, emojiImageSpan ->
                    onInputEmoji(emoji, emojiImageSpan)
                }
            )
        }
    }
}

// Flips the current checked state and reports the new value.
private fun bottomButtonToggle1(onCheckedChange: (Boolean) -> Unit, checked: Boolean) {
    // Example: with checked true the callback receives false.
    onCheckedChange.invoke(!checked)
}

private fun bottomButtonToggle2(onCheckedChange: (Boolean) -> Unit, checked: Boolean) {
    onCheckedChange.invoke(!checked)
}

private fun bottomButtonToggle3(onCheckedChange: (Boolean) -> Unit, checked: Boolean) {
    onCheckedChange.invoke(!checked)
}

private fun publishArticlePageSetInt26Page2(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun publishArticlePageSetInt26Page5(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun publishArticlePageSetFloat26Page8(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun publishArticlePageSetInt4(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun publishArticlePageSetInt7(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun publishArticlePageFlag16(state: State<Boolean>): Boolean {
    return state.value
}

// Re-invokes the page's composables with the same arguments when they recompose.
object PublishArticleLambdaRefs {
    /**
     * Forwards its arguments unchanged to AddArticleCover.
     */
    @Composable
    fun addArticleCoverLambda(controller: NavHostController, uri: Uri, onDone: () -> Unit) = AddArticleCover(controller, uri, onDone)

    @Composable
    fun addDynamicImagesLambda(controller: NavHostController, images: List<ImageSelectorData>, onImagesChanged: (List<ImageSelectorData>) -> Unit) = AddDynamicImages(controller, images, onImagesChanged)

    @Composable
    fun articleEditorLambda(modifier: Modifier, view: WebView) = ArticleEditor(modifier, view)

    /**
     * The parameters map onto BottomButton by position: checked is bold, enabled is quote, visible
     * is editorHasFocus, onCheckedChange is the bold toggle, onSecondary is the quote toggle,
     * loading is showEmoji, onVisibleChange is the keyboard callback, onAction is emoji delete and
     * content is emoji input.
     */
    @Composable
    fun bottomButtonLambda(controller: NavHostController, action: PublishAction, checked: Boolean, enabled: Boolean, visible: Boolean, onCheckedChange: (Boolean) -> Unit, onSecondary: (Boolean) -> Unit, loading: Boolean, onVisibleChange: (Boolean) -> Unit, onAction: () -> Unit, content: (Emoji, EmojiImageSpan) -> Unit) = BottomButton(controller, action, checked, enabled, visible, onCheckedChange, onSecondary, loading, onVisibleChange, onAction, content)

    /**
     * The view model is passed explicitly, so PublishArticlePage's hiltViewModel default is not
     * used through this entry.
     */
    @Composable
    fun publishArticlePageLambda(controller: NavHostController, action: PublishAction, model: PublishArticleViewModel) = PublishArticlePage(controller, action, model)

    /**
     * info is non-null here, so SelectCommunity always takes its branch with icon and name through
     * this entry.
     */
    @Composable
    fun selectCommunityLambda(controller: NavHostController, info: CommunityInfo) = SelectCommunity(controller, info)
}
