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

private const val REQUEST_CODE_DYNAMIC = 10000
private const val REQUEST_CODE_ARTICLE = 10001
private const val REQUEST_CODE_ARTICLE_COVER = 10002

@Composable
fun PublishArticlePage(
    navHostController: NavHostController,
    action: PublishAction,
    vm: PublishArticleViewModel = hiltViewModel(),
) {
    // 获取 Context 对象，也就是当前上下文对象，类似于Activity
    val context = LocalContext.current

    // Pop this page before opening the drafts list, so back from drafts skips the editor. Reset
    // enterDrafts before navigating so a later closePage change does not open drafts a second
    // time.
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
        // remember runs this once while the page stays in composition, so the same editor instance
        // is kept across recompositions. It may be null, and the AndroidView below handles that
        // case.
        vm.initWebView(context)
        vm.webView?.get()
    }

    val currentKeyboard = LocalSoftwareKeyboardController.current
    val editScrollState = rememberScrollState()
    val density = LocalDensity.current
    // Saveable so the editor offset, content height and focus flag survive rotation and
    // recreation.
    val webViewTopOffset = rememberSaveable { mutableIntStateOf(0) }
    val contentHeight = rememberSaveable { mutableIntStateOf(0) }
    val editorHasFocus = rememberSaveable { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val mBasicEdit = remember { FocusRequester() }

    // The observer is re-registered whenever the lifecycle owner or the action changes, and it is
    // removed on dispose so it never outlives the page.
    DisposableEffect(lifecycleOwner, action) {
        val observer = LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // First zero cursorOffsetTop, then ask for a fresh offset 80ms later. Even if the
                // new offset equals the old one, the value still changes, so the scroll effect
                // keyed on cursorOffsetTop restarts.
                if (editorHasFocus.value) {
                    // 处理屏幕旋转后，键盘显示遮挡编辑器的情况，重新触发定位周期
                    vm.dispatch(
                        PublishArticleIntent.UpdateCurrentState(
                            vm.viewStates.currentState.copy(cursorOffsetTop = 0f),
                            false
                        )
                    )
                    source.lifecycleScope.launch {
                        delay(80L)
                        vm.dispatch(PublishArticleIntent.RequestCursorOffsetUpdate)
                    }
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // Drop any pending community result so it cannot be applied to a later page
                // instance.
                navHostController.currentBackStackEntry?.savedStateHandle?.remove<CommunityInfo>("data")
                // This branch does the same as onDispose below: an article is kept as a draft,
                // while dynamic data is cleared.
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

    // The editor keyboard only opens when the ViewModel asks for it and the editor held focus.
    LaunchedEffect(vm.viewStates.showKeyboard, editorHasFocus.value) {
        if (vm.viewStates.showKeyboard && editorHasFocus.value) {
            showEditorKeyboard(editor, mBasicEdit, vm, context, currentKeyboard)
        }
    }

    // editorHasFocus is saveable. After recreation it restores focus, which lets the keyboard and
    // scroll effects run again.
    DisposableEffect(Unit) {
        onDispose {
            // 记录离开时的键盘状态，重建后据此恢复编辑器焦点
            editorHasFocus.value = vm.viewStates.showKeyboard
        }
    }

    // 键盘弹出监听
    val keyboardVisible by isKeyboardOpen()
    // Only the keyboard opening is reported. Closing it dispatches nothing here.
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
        scrollToCursor(vm, context, density, editScrollState, contentHeight, webViewTopOffset)
    }

    // 表情面板、键盘或编辑器焦点变化时，等待动画结束后重新定位光标
    LaunchedEffect(
        vm.viewStates.showEmoji,
        keyboardVisible,
        editorHasFocus.value,
    ) {
        // Nothing to reposition while the editor is unfocused.
        if (!editorHasFocus.value) {
            return@LaunchedEffect
        }
        // Waits for the emoji panel or keyboard animation to finish. A key change during the delay
        // cancels this run and starts a new one, so only the last change scrolls.
        delay(220L)
        scrollToCursor(vm, context, density, editScrollState, contentHeight, webViewTopOffset)
    }

    LaunchedEffect(vm.viewStates.publishSuccess) {
        if (vm.viewStates.publishSuccess) {
            // A null or empty id just leaves the page. A non-empty id opens the new article's
            // detail.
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

    // Keyed on Unit, so this runs each time the page enters composition, including on return from
    // the crop page or from community selection.
    DisposableEffect(Unit) {
        // 封面裁剪回调更新
        if (ClipCache.clipResultImage != Uri.EMPTY) {
            vm.dispatch(PublishArticleIntent.ChangeCover(ClipCache.clipResultImage))
            ClipCache.clipResultImage = Uri.EMPTY
        }

        // 如果从社区选择页返回，则这里会取出选择的社区结果
        val data = navHostController.currentBackStackEntry?.savedStateHandle?.get<CommunityInfo>("data")
        if (data != null) {
            // Consume the result once and then remove it, so returning here again does not
            // re-apply it.
            vm.dispatch(PublishArticleIntent.ChangeCommunity(data.copy()))
            navHostController.currentBackStackEntry?.savedStateHandle?.remove<CommunityInfo>("data")
        }

        // For example, an article page logs "PUBLISH_ARTICLE_OPEN".
        vm.dispatch(
            ReportLogIntent("${
                when (action) {
                    PublishAction.Article -> "PUBLISH_ARTICLE"
                    PublishAction.Dynamic -> "PUBLISH_DYNAMIC"
                }
            }_OPEN")
        )
        onDispose {
            // Hide the keyboard on leaving, then keep an article as a draft or clear dynamic data.
            currentKeyboard?.hide()
            if (action == PublishAction.Article) {
                vm.dispatch(PublishArticleIntent.UpdateDrafts)
            } else {
                vm.dispatch(PublishArticleIntent.ClearData)
            }
        }
    }

    CommonPageWithEasyTitle(
        controller = navHostController,
        title = when (action) {
            PublishAction.Article -> "发文章"
            PublishAction.Dynamic -> "发动态"
        },
        alignment = Alignment.CenterStart,
        fontWeight = FontWeight.Medium,
        paddingValues = PaddingValues(start = 47.dp),
        rightMenuIcon = com.sh.bridge.R.mipmap.ic_close,
        rightMenu = {
            BasicText(
                text = "发布",
                modifier = Modifier.clickable(enabled = vm.viewStates.canPublishArticle) {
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
                NoBackgroundSelectView(
                    title = vm.viewStates.currentState.article.title,
                    cover = vm.viewStates.currentState.article.cover,
                    community = vm.viewStates.currentState.community,
                    changeInput = { t, f ->
                        if (f) {
                            vm.dispatch(PublishArticleIntent.ChangeTitle(t))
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
                    addCover = { t, u ->
                        vm.dispatch(PublishArticleIntent.UpdateCoverDesc(t))
                        vm.dispatch(PublishArticleIntent.ChangeCover(u))
                    },
                )
            }
            // update is empty, so recomposition never touches the editor. The factory resumes the
            // shared editor, or shows a blank WebView when none was created.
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

    // Confirming closes the dialog first, then publishes with false instead of the default
    // argument used by the publish button.
    if (vm.viewStates.showConfirmDialog) {
        CommonDialog(
            title = "是否立即发布",
            left = "确定",
            right = "取消",
            left1 = {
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
            right1 = { vm.dispatch(PublishArticleIntent.CloseConfirmDialog) },
            dismiss = { vm.dispatch(PublishArticleIntent.CloseConfirmDialog) }
        )
    }

    if (vm.viewStates.showDraftsDialog) {
        CommonDialog(
            title = "是否保存至草稿箱",
            left = "保存",
            right = "不保存",
            left1 = {
                vm.dispatch(PublishArticleIntent.SaveDrafts)
            },
            right1 = { vm.dispatch(PublishArticleIntent.DoNotSaveDrafts) },
            dismiss = {
                vm.dispatch(PublishArticleIntent.ResetEnterDrafts)
                vm.dispatch(PublishArticleIntent.CloseDraftsDialog)
            }
        )
    }

    // System back takes the same draft check as the title-bar back button instead of popping
    // directly.
    BackHandler {
        vm.dispatch(PublishArticleIntent.CheckDrafts())
    }
}
