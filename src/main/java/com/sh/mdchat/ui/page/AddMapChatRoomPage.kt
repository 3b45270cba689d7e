/*
 * Builds a Compose screen where the user searches their followed maps and taps one to add it as a
 * chat room. Typed keywords are debounced and sent to the view model as refresh searches, while
 * pull-to-refresh and load-more send further search intents and the list renders vm.viewStates.
 * Two flags come back from the view model: refreshComplete collapses the refresh indicator and is
 * then reset with ResetRefresh, and addSuccess shows a toast and leaves the page. Opening and
 * closing the page are logged through ReportLogIntent.
 */
package com.sh.mdchat.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdchat.viewmodel.AddMapChatRoomIntent
import com.sh.mdchat.viewmodel.AddMapChatRoomViewModel
import kotlinx.coroutines.delay

/** 添加聊天室页面 */
@Composable
fun AddMapChatRoomPage(
    navHostController: NavHostController,
    vm: AddMapChatRoomViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open log is sent once when the page enters composition and the close
    // log once from onDispose when it leaves, including after the navigateUp below.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("ADD_MAP_CHAT_ROOM_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("ADD_MAP_CHAT_ROOM_CLOSE"))
        }
    }

    // 搜索关键字
    val keyword = rememberTextFieldValue()

    val pullToRefreshLayoutState = rememberPullToRefreshState()
    // The effect reruns only when the flag changes. When it turns true, the effect waits 500 ms so
    // the finished state stays visible, returns the indicator to Default, then dispatches
    // ResetRefresh. If the flag stayed true, a later completed refresh would not change the key,
    // the effect would not rerun, and the indicator would not be reset.
    LaunchedEffect(vm.viewStates.refreshComplete) {
        if (vm.viewStates.refreshComplete) {
            delay(500)
            pullToRefreshLayoutState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(AddMapChatRoomIntent.ResetRefresh)
        }
    }

    // 添加成功
    LaunchedEffect(vm.viewStates.addSuccess) {
        // On true, the toast is dispatched before navigateUp, so the message is requested while
        // this page is still composed.
        if (vm.viewStates.addSuccess) {
            vm.dispatch(ShowToastIntent(ToastData.Info("添加成功")))
            navHostController.navigateUp()
        }
    }

    // 搜索关键字变更
    LaunchedEffect(keyword.value.text) {
        // Each text change cancels the running effect and starts a new one, so a search is sent
        // only after the text stays unchanged for 500 ms. Typing "ab" quickly sends one search for
        // "ab", not one for "a". The early return skips a search when the field already equals the
        // keyword the view model holds.
        if (keyword.value.text == vm.viewStates.keyword) return@LaunchedEffect
        delay(500)
        // isRefresh = true is the same flag pull-to-refresh uses, unlike load-more, which passes
        // false.
        vm.dispatch(AddMapChatRoomIntent.SearchMaps(isRefresh = true, keyword = keyword.value.text))
    }

    CommonPageWithEasyTitle(
        navHostController,
        "添加聊天室",
        backIcon = R.mipmap.icon_close,
        backLogClick = "ADD_MAP_CHAT_ROOM_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The keyboard search action dispatches immediately and skips the debounce. Clearing
            // sets the field to empty, which the effect above then turns into an empty-keyword
            // search after 500 ms.
            SearchBar(
                keyword = keyword.value,
                onKeywordChange = { keyword.value = it },
                onSearch = {
                    vm.dispatch(AddMapChatRoomIntent.SearchMaps(isRefresh = true, keyword = keyword.value.text))
                },
                onClear = { keyword.value = TextFieldValue("") }
            )
            VerticalSpace(14.dp)
            Text(
                text = "仅可添加已关注的地图",
                modifier = Modifier.fillMaxWidth(),
                color = colorAEAEAE,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            VerticalSpace(14.dp)
            // Pull-to-refresh and load-more dispatch SearchMaps without a keyword argument. The
            // empty-state tip reads vm.viewStates.keyword to choose between the no-followed-maps
            // and no-matching-maps messages.
            PullToRefreshLayout(
                pullRefreshLayoutState = pullToRefreshLayoutState,
                onRefresh = {
                    vm.dispatch(AddMapChatRoomIntent.SearchMaps(isRefresh = true))
                }
            ) {
                LoadMoreLayout(
                    modifier = Modifier.fillMaxSize(),
                    items = vm.viewStates.mapList,
                    isLoading = vm.viewStates.isLoading,
                    loadMore = {
                        vm.dispatch(AddMapChatRoomIntent.SearchMaps(isRefresh = false))
                    },
                    hasNext = vm.viewStates.hasNext,
                    empty = {
                        Empty(
                            tips = if (vm.viewStates.keyword.isEmpty()) "暂无关注的地图" else "未搜索到相关地图"
                        )
                    },
                ) { _, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shSingleClickable("ADD_MAP_CHAT_ROOM_MAP_CLICK") {
                                // A tap on an item whose id is null does nothing. Otherwise the
                                // add request is sent, and its result arrives through addSuccess.
                                item.id?.let { vm.dispatch(AddMapChatRoomIntent.AddChatRoom(it)) }
                            }
                            .padding(horizontal = 17.dp, vertical = 7.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon path is passed through FileUrlUtil.joinUrl before loading, and
                        // the image is clipped to a 43 dp rounded square.
                        ShImage(
                            FileUrlUtil.joinUrl(item.icon),
                            modifier = Modifier
                                .size(43.dp)
                                .clip(RoundedCornerShape(7.dp))
                        )
                        HorizontalSpace(17.dp)
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(text = item.name.orEmpty(), color = Color.White, fontSize = 14.sp)
                            VerticalSpace(6.dp)
                            // A missing popularityScore is shown as 0, so the label reads "0热度"
                            // rather than "null热度".
                            Text(
                                text = "${item.popularityScore ?: 0}热度",
                                color = colorAEAEAE,
                                fontSize = 10.sp
                            )
                        }
                    }
                    // Drawn after each Row inside the item lambda, so every item, including the
                    // last, gets its own divider.
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        color = color303030
                    )
                }

            }

        }
    }

}

/**
 * Holds no state of its own: the parent owns the keyword and receives every edit, search and clear
 * through the callbacks.
 */
@Composable
private fun SearchBar(
    keyword: TextFieldValue,
    onKeywordChange: (TextFieldValue) -> Unit,
    onSearch: () -> Unit,
    onClear: () -> Unit,
) {
    // Modifier order matters here. The outer 17 dp side and 10 dp top padding come before height,
    // clip and background, so they act as margins outside the pill. A 15 dp radius on a 30 dp
    // height gives fully round ends, and the final 10 dp padding insets the icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp)
            .padding(top = 10.dp)
            .height(30.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(ZjmsPlatformTheme.colors.editBackground)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShIcon(painterResource(id = R.mipmap.icon_search), modifier = Modifier.size(16.dp))
        HorizontalSpace(width = 8.dp)
        // weight(1f) lets the field take the width left between the search icon and the clear
        // button. ImeAction.Search puts a search key on the keyboard, and that key calls onSearch.
        EditText(
            value = keyword,
            onValueChange = onKeywordChange,
            modifier = Modifier
                .weight(1f)
                .focusable(),
            textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 14.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = {
                onSearch()
            }),
            singleLine = true,
            cursorBrush = SolidColor(ZjmsPlatformTheme.colors.cursor),
            placeholder = {
                Text(text = "搜索地图", color = colorAEAEAE, fontSize = 14.sp)
            }
        )
        // The clear button appears only when there is text, so it vanishes as soon as onClear
        // empties the field.
        if (keyword.text.isNotEmpty()) {
            Box(modifier = Modifier
                .padding(4.dp)
                .shSingleClickable {
                    onClear()
                }, contentAlignment = Alignment.TopStart) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.main_icon_clear_edit),
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
