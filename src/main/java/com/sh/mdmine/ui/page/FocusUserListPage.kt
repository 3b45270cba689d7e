/*
 * Shows a user's followed-users list as a composable page backed by FocusUserListViewModel, which
 * the page drives only by dispatching intents and reading viewStates. On entry it sets the filter,
 * loads data and logs an open event. Later filter changes come from the mKeyword parameter or from
 * the search bar, which sends the keyword and mutual-only flag as a ChangeFilter intent.
 * Pull-to-refresh and load-more both request users and differ only in the refresh flag, and the
 * view model's refreshComplete flag is watched to reset the pull indicator. Following happens
 * straight from a row, while unfollowing goes through a confirmation dialog that reads the row
 * index back from the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.mine.bean.CommonUserInfo
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.UserWithFocusItem
import com.sh.mdmine.viewmodel.FocusUserListIntent
import com.sh.mdmine.viewmodel.FocusUserListViewModel
import kotlinx.coroutines.delay

/**
 * Renders the list for userId. The view model key embeds userId, so "FocusUserListViewModel_42"
 * and "FocusUserListViewModel_null" are separate instances with separate lists, each built by the
 * factory with that userId. isFriend and mKeyword seed the initial filter.
 */
@Composable
fun FocusUserListPage(
    navHostController: NavHostController,
    userId: String?,
    isFriend: Boolean = false,
    mKeyword: String = "",
    vm: FocusUserListViewModel = hiltViewModel<FocusUserListViewModel, FocusUserListViewModel.FocusUserListViewModelFactory>(key = "FocusUserListViewModel_$userId") { factory ->
        factory.create(userId)
    },
) {
    // Keyed on Unit, so the body runs once when the page enters composition and onDispose runs
    // once when it leaves.
    DisposableEffect(key1 = Unit){
        // Sent ahead of InitDataIntent, so the filter intent reaches the view model before the
        // initial load intent.
        vm.dispatch(
            FocusUserListIntent.ChangeFilter(mKeyword,isFriend)
        )
        vm.dispatch(InitDataIntent())
        vm.dispatch(ReportLogIntent("FOCUS_USER_LIST_OPEN"))

        onDispose {
            // Pairs with the open event above, so each page visit logs one open and one close.
            vm.dispatch(ReportLogIntent("FOCUS_USER_LIST_CLOSE"))
        }
    }

    // The typed search text lives only in this composable. The view model receives just its text,
    // through ChangeFilter.
    val keyword = rememberTextFieldValue()
    val isFocus = remember {
        mutableStateOf(false)
    }
    // Local copy of the mutual-only flag, seeded from isFriend. Every ChangeFilter from the search
    // bar sends this value, while the toggle's look is taken from vm.viewStates.mutualOnly.
    val mutualOnly = remember {
        mutableStateOf(isFriend)
    }

    val pullToRefreshState = rememberPullToRefreshState()

    // Reading the flag here makes it the effect key, so the effect below restarts whenever the
    // view model changes it.
    val refreshComplete = vm.viewStates.refreshComplete
    LaunchedEffect(refreshComplete) {
        if(vm.viewStates.refreshComplete) {
            // Keeps the finished indicator visible for 500 ms before returning it to Default. If
            // refreshComplete changes during the wait, the effect is cancelled and restarted.
            delay(500)
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            // Dispatched only after the indicator reset, acknowledging the completed refresh to
            // the view model.
            vm.dispatch(FocusUserListIntent.ResetRefresh)
        }
    }

    // Runs on first composition and again whenever the caller passes a new mKeyword, using the
    // caller's isFriend rather than the local toggle.
    LaunchedEffect(mKeyword) {
        vm.dispatch(
            FocusUserListIntent.ChangeFilter(mKeyword,isFriend)
        )
    }

    Column(
        Modifier
            .fillMaxSize()
    ) {
        // The search bar is only shown for the own list (no userId) in portrait mode
        if(userId.isNullOrEmpty() && !CommonUtil.isLandscape()){
            // Each callback builds the filter from the latest keyword and the local mutualOnly.
            // Because typing already dispatches on every edit, the search key re-sends the same
            // filter.
            SearchTop(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                keyword = keyword.value,
                mutualOnly = vm.viewStates.mutualOnly,
                onKeywordChange = { focus, text ->
                    isFocus.value = focus
                    keyword.value = text
                    vm.dispatch(FocusUserListIntent.ChangeFilter(keyword.value.text,mutualOnly.value))
                },
                onSearch = {
                    vm.dispatch(FocusUserListIntent.ChangeFilter(keyword.value.text,mutualOnly.value))
                },
                onFilter = {
                    mutualOnly.value = it
                    vm.dispatch(FocusUserListIntent.ChangeFilter(keyword.value.text,mutualOnly.value))
                },
                onClearEditText = {
                    isFocus.value = false
                    keyword.value = TextFieldValue("")
                    vm.dispatch(FocusUserListIntent.ChangeFilter("",mutualOnly.value))
                }
            )
        }
        VerticalSpace(4.dp)
        // Pulling down requests users with refresh set to true, while loading more requests them
        // with false.
        PullToRefreshLayout(
            pullRefreshLayoutState = pullToRefreshState,
            onRefresh = {
                vm.dispatch(FocusUserListIntent.GetUsers(true))
            }
        ){
            // Renders vm.viewStates.users, with isLoading and hasNext taken from view model state.
            // An empty list shows nothing, because the empty slot is blank.
            LoadMoreLayout(
                items = vm.viewStates.users,
                isLoading = vm.viewStates.isLoading,
                loadMore = {
                    vm.dispatch(FocusUserListIntent.GetUsers(false))
                },
                hasNext = vm.viewStates.hasNext,
                empty = {}
            ) { index, item: CommonUserInfo ->
                UserWithFocusItem(
                    navHostController = navHostController,
                    headImage = item.coverImage,
                    userId = item.userId,
                    nickname = item.nickname ?: "",
                    desc = item.signature ?: "",
                    followStatus = item.followStatus ?: 0,
                    itemBackground = if(CommonUtil.isLandscape()) Color.White.copy(alpha = 0.1f) else Color.Transparent,
                    contentStartPadding = 17.dp,
                    contentEndPadding = 17.dp
                ) {
                    // A follow is sent at once with status 1 for this row's index. Any other
                    // action opens the confirmation dialog instead, passing the index that the
                    // dialog later reads back as currentIndex.
                    if (it == FollowAction.FOLLOW) {
                        vm.dispatch(
                            FocusUserListIntent.Follow(index,1)
                        )
                    } else {
                        vm.dispatch(FocusUserListIntent.ChangeUnFocusDialogStatus(index, true))
                    }
                }
                // Landscape rows get a 7 dp gap and a translucent white background, while portrait
                // rows are separated by dividers.
                if(CommonUtil.isLandscape()){
                    VerticalSpace(7.dp)
                } else {
                    // Draws a divider only between rows. With 3 users, rows 0 and 1 get one, and
                    // row 2, the last, does not.
                    if (index + 1 < vm.viewStates.users.size) {
                        HorizontalDivider(color = color303030)
                    }
                }
            }
        }
    }

    // Confirming sends Follow with status 0 for vm.viewStates.currentIndex and then closes the
    // dialog. Cancel, dismiss and confirm all close it with index 0.
    if (vm.viewStates.showUnFocusDialog) {
        CommonDialog(message = "确定不再关注？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(FocusUserListIntent.Follow(vm.viewStates.currentIndex, 0))
                vm.dispatch(FocusUserListIntent.ChangeUnFocusDialogStatus(0, false))
            },
            onCancel = {
                vm.dispatch(FocusUserListIntent.ChangeUnFocusDialogStatus(0, false))
            },
            onDismiss = {
                vm.dispatch(FocusUserListIntent.ChangeUnFocusDialogStatus(0, false))
            }
        )
    }

}

/**
 * Stateless search bar that shows the given keyword and mutualOnly flag. It reports every edit,
 * search key press, toggle and clear back to the caller, which owns all the state.
 */
@Composable
private fun SearchTop(
    modifier: Modifier = Modifier,
    keyword: TextFieldValue,
    mutualOnly: Boolean,
    onKeywordChange: (Boolean, TextFieldValue) -> Unit,
    onSearch: (String) -> Unit,
    onFilter: (Boolean) -> Unit,
    onClearEditText: () -> Unit,
) {
    Row (
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 17 dp start and end spacers match the 17 dp content padding of the list rows.
        HorizontalSpace(17.dp)
        // The input pill takes the width left over after the filter toggle.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(27.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(ZjmsPlatformTheme.colors.editBackground)
                .padding(
                    horizontal = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                painter = painterResource(id = com.sh.bridge.R.mipmap.icon_search),
                modifier = Modifier.size(16.dp),
            )
            HorizontalSpace(8.dp)
            // Input passes through the byte-length and no-space filters before reaching
            // onValueChange. Each accepted change is reported with the focus argument set to true.
            EditText(
                value = keyword,
                onValueChange = {
                    onKeywordChange(true, it)
                },
                filters = mutableListOf(
                    MaxLengthByteFilter(20),
                    NoInputSpaceFilter(),
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        onSearch(keyword.text)
                    },
                ),
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp,
                ),
                singleLine = true,
                cursorBrush = SolidColor(ZjmsPlatformTheme.colors.cursor),
                placeholder = {},
                modifier = Modifier
                    .weight(1f)
                    .focusable()
            )
            // The clear button is shown only while text exists. Tapping it lets the caller reset
            // the text and the focus flag.
            if (keyword.text.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(6.dp)
                        .shSingleClickable(
                            onClick = {
                                onClearEditText()
                            }
                        )
                ) {
                    ShIcon(
                        painter = painterResource(id = com.sh.bridge.R.mipmap.main_icon_clear_edit),
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
        HorizontalSpace(6.dp)
        // Tapping sends the negated current flag to onFilter. The icon and text colour follow only
        // the mutualOnly argument, so the visible state changes only when the caller passes a new
        // value.
        Row (
            modifier = Modifier.shSingleClickable {
                onFilter(!mutualOnly)
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                painter = painterResource(
                    id = if(mutualOnly) R.mipmap.mine_icon_filter_friend_open else R.mipmap.mine_icon_filter_friend_close
                ),
                modifier = Modifier.size(width = 17.dp, height = 20.dp),
            )
            HorizontalSpace(4.dp)
            Text(
                text = "互关好友",
                fontSize = 14.sp,
                color = if(mutualOnly) color49A972 else colorAEAEAE
            )
        }

        HorizontalSpace(17.dp)
    }
}
