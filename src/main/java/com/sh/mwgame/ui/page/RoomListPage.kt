/*
 * Renders a paged, pull-to-refresh list of rooms for one map, with a keyword search bar and a
 * bottom action area. RoomListPage collects the view model's pager as lazy paging items and
 * refreshes them on every resume, on pull, and when the view model raises autoRefresh. It resets
 * the pull indicator to Default 500 ms after a refresh settles. Searches, clears, joins and
 * password edits go to the view model as RoomListIntent values, and viewStates.showPasswordDialog
 * decides whether the password dialog is shown. BottomButton uses the map's test status, online
 * state, login state and download status to choose between an apply-test button, create and
 * quick-join buttons wrapped in a download button, and a login prompt button.
 */
package com.sh.mwgame.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.Color4482AE
import com.sh.bridge.ui.theme.Color46B7B6
import com.sh.bridge.ui.theme.Color49A984
import com.sh.bridge.ui.theme.Color5EBF87
import com.sh.bridge.ui.theme.Color726EED
import com.sh.bridge.ui.theme.Color74CCFF
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.core.base.ReportLogIntent
import com.sh.mwgame.R
import com.sh.mwgame.consts.DetailMapDownloadStatus
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus
import com.sh.mwgame.consts.RoomArea
import com.sh.mwgame.ui.component.MapDetailDownloadButton
import com.sh.mwgame.ui.component.DownloadLargeButton
import com.sh.mwgame.ui.component.RoomListItem
import com.sh.mwgame.ui.dialog.RoomPasswordDialog
import com.sh.mwgame.viewmodel.RoomListIntent
import com.sh.mwgame.viewmodel.RoomListViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The default view model is keyed by roomStatus, so pages with different roomStatus values get
 * separate instances, and a null roomStatus yields the key "RoomListViewModel_null". The factory
 * also receives area, which it uses to build the list query.
 */
@Composable
fun RoomListPage(
    navHostController: NavHostController,
    mapDetail: MapDetail? = null,
    isAuthor: Boolean = false,
    downloadMapInfo: DownloadMapInfo,
    loginStatus: Boolean,
    downloadStatus: DetailMapDownloadStatus? = null,
    area: String? = RoomArea.LIST.value,
    roomStatus: String? = null,
    vm: RoomListViewModel = hiltViewModel<RoomListViewModel, RoomListViewModel.RoomListViewModelFactory> (
        // ViewModel 实例按 roomStatus 区分
        key = "RoomListViewModel_$roomStatus",
        creationCallback = { factory ->
            factory.create(roomStatus, area)
        }
    ),
    onDownloadStart: () -> Unit = {},
    onCreateRoom: () -> Unit = {},
    onQuickJoin: () -> Unit = {},
    onRealNameAuth: () -> Unit = {},
    onApplyTest: () -> Unit = {},
    onMapOffCallback: () -> Unit = {},
) {
    // The keyboard controller and focus manager are captured once and reused by every handler
    // below, so each tap, search or join first hides the keyboard and drops focus.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Reading loadState from these items later in the function recomposes the page whenever a page
    // load starts, finishes or fails.
    val roomListLazyPagingItems = vm.pager.collectAsLazyPagingItems()
    // This one state object is shared by the pull layout, which moves it into a refreshing state,
    // and by both effects below, which move it back to Default.
    val pullToRefreshState = rememberPullToRefreshState()

    // Keyed on Unit, this runs once when the page enters composition and cleans up once when it
    // leaves. Clearing the password-dialog flag on dispose keeps the dialog from reappearing if
    // the view model outlives the page.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MAP_DETAIL_ROOM_OPEN"))
        onDispose {
            softwareKeyboardController?.hide()
            focusManager.clearFocus(true)
            vm.dispatch(RoomListIntent.ShowPasswordDialog(false))
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // repeatOnLifecycle runs its block each time the owner is resumed, so the list refreshes on
    // every resume, not on every recomposition.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            launch {
                roomListLazyPagingItems.refresh()
            }
        }
    }

    //接收刷新数据后，隔500ms回到初始化状态
    LaunchedEffect(roomListLazyPagingItems.loadState.refresh) {
        // Both NotLoading and Error end the indicator, while Loading keeps it. Because the effect
        // restarts on each change of the refresh state, a new Loading cancels a pending delay.
        // Example: a pull gives Loading, then NotLoading, and the indicator returns to Default 500
        // ms later.
        if (roomListLazyPagingItems.loadState.refresh is LoadState.NotLoading
            || roomListLazyPagingItems.loadState.refresh is LoadState.Error) {
            delay(500)
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // This is a second reset path, driven by the view model's own refreshing flag rather than the
    // pager. It also fires at first composition when the flag starts as false.
    LaunchedEffect(vm.viewStates.refreshing) {
        if (!vm.viewStates.refreshing) {
            delay(500)
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // autoRefresh acts as a one-shot signal. The page refreshes once and dispatches
    // ResetAutoRefresh so the flag drops to false; that restarts this effect, which then does
    // nothing.
    LaunchedEffect(vm.viewStates.autoRefresh) {
        if (vm.viewStates.autoRefresh) {
            roomListLazyPagingItems.refresh()
            vm.dispatch(RoomListIntent.ResetAutoRefresh)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ZjmsPlatformTheme.colors.pageBackground)
            .pointerInput(Unit) {
                // onPress fires as soon as a press begins anywhere in the column, so touching
                // blank space dismisses the keyboard without waiting for a full tap.
                detectTapGestures(onPress = {//点击空白收起键盘
                    softwareKeyboardController?.hide()
                    focusManager.clearFocus(true)
                })
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(height = 8.dp)
        // Only non-authors get the search bar. Its search callback hides the keyboard before
        // dispatching, so the results are not covered by the IME.
        if (!isAuthor) {
            RoomListTop(
                onSearch = {
                    softwareKeyboardController?.hide()
                    focusManager.clearFocus(true)
                    vm.dispatch(RoomListIntent.SearchRoom(it))
                },
                onClear = {
                    vm.dispatch(RoomListIntent.Clear)
                })
        }

        // weight(1f) gives the list all the height left between the search bar and the bottom
        // buttons. A pull calls refresh() on the same paging items the effects above observe.
        PullToRefreshLayout(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            pullRefreshLayoutState = pullToRefreshState,
            onRefresh = {
                roomListLazyPagingItems.refresh()
            },
        ) {
            // An empty list renders nothing, because the empty slot is an empty lambda.
            LoadMoreLayout(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .weight(1f),
                lazyPagingItems = roomListLazyPagingItems,
                empty = {},
            ) { _, item ->
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // A null area falls back to the list area for each row. The join intent uses
                    // the mapId of the room that was tapped, not the page's mapDetail.
                    RoomListItem(
                        area = area ?: RoomArea.LIST.value,
                        isAuthor = isAuthor,
                        mapDetail = mapDetail,
                        mapInfo = downloadMapInfo,
                        room = item,
                        onRealNameAuth = onRealNameAuth,
                        onClick = {
                            softwareKeyboardController?.hide()
                            focusManager.clearFocus(true)
                        },
                        onJoinRoom = { roomId, password ->
                            softwareKeyboardController?.hide()
                            focusManager.clearFocus(true)
                            vm.dispatch(RoomListIntent.JoinRoom(item.mapId, roomId, password))
                        }
                    )
                }
                VerticalSpace(height = 16.dp)
            }
        }

        // This compares the raw area, so a null area hides the bottom buttons even though the rows
        // above fall back to the list area.
        if (area == RoomArea.LIST.value) {
            BottomButton(
                isAuthor = isAuthor,
                detail = mapDetail,
                loginStatus = loginStatus,
                status = downloadStatus,
                info = downloadMapInfo,
                onDownloadStart = onDownloadStart,
                onCreateRoom = onCreateRoom,
                onQuickJoin = onQuickJoin,
                onRealNameAuth = onRealNameAuth,
                onApplyTest = onApplyTest,
                onMapOffCallback = onMapOffCallback,
            )
            VerticalSpace(height = 34.dp)
        }
    }

    // The dialog leaves composition when the flag is false, so the LaunchedEffect(Unit) inside
    // reports the show event once each time the dialog opens. Confirm retries the join using the
    // mapId and lastClickRoomId stored in view state, together with the typed password.
    if (vm.viewStates.showPasswordDialog) {
        LaunchedEffect(Unit) {
            vm.dispatch(ReportLogIntent("MAP_DETAIL_ROOM_PASSWORD_DIALOG_SHOW"))
        }
        RoomPasswordDialog(
            password = vm.viewStates.password,
            onChangePassword = {
                vm.dispatch(RoomListIntent.ChangePassword(it))
            },
            onConfirm = {
                vm.dispatch(RoomListIntent.JoinRoom(vm.viewStates.mapId, vm.viewStates.lastClickRoomId, it))
            },
            onCancel = {
                vm.dispatch(RoomListIntent.ShowPasswordDialog(false))
            },
            onDismissRequest = {
                vm.dispatch(RoomListIntent.ShowPasswordDialog(false))
            }
        )
    }
}

/**
 * 房间列表顶部搜索栏
 */
@Composable
private fun RoomListTop(
    onSearch: (String) -> Unit,
    onClear: () -> Unit
) {
    // The text state lives inside this composable, so the caller only learns of its content
    // through onSearch and onClear.
    val valueState = rememberTextFieldValue()
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(27.dp)
            .clip(RoundedCornerShape(13.dp))
            .background(ZjmsPlatformTheme.colors.editBackground)
            .padding(start = 16.dp, end = 3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val value = valueState.value
        val keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search,
        )
        // The IME action is set to Search, so the keyboard's search key submits the trimmed text,
        // the same as the search icon.
        val keyboardActions = KeyboardActions(
            onSearch = {
                onSearch(valueState.value.text.trim())
            }
        )
        // Input is capped at 10 characters, and every edit replaces the whole TextFieldValue,
        // keeping the cursor and selection.
        EditText(
            value = value,
            onValueChange = { valueState.value = it },
            modifier = Modifier.weight(1f),
            maxLength = 10,
            textStyle = TextStyle.Default.copy(
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 14.sp
            ),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            placeholder = {},
        )
        // The clear icon appears only while there is text. Clearing resets the field to an empty
        // value and dispatches Clear, so the list is reset as well as the input.
        if (value.text.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .padding(6.dp)
                    .shSingleClickable("MAP_DETAIL_ROOM_SEARCH_CLEAR_CLICK",) {
                        valueState.value = TextFieldValue()
                        onClear()
                    }
            ) {
                ShIcon(
                    painter = painterResource(com.sh.bridge.R.mipmap.icon_input_clear),
                    modifier = Modifier.size(16.dp)
                )
            }
        }
        // The report parameters carry the untrimmed keyword while onSearch receives the trimmed
        // one. Example: " abc " is logged as " abc " and searched as "abc".
        Box(
            modifier = Modifier
                .padding(3.dp)
                .shSingleClickable(
                    "MAP_DETAIL_ROOM_SEARCH_CLICK",
                    mutableMapOf("keyword" to valueState.value.text),
                ) {
                    onSearch(valueState.value.text.trim())
                }
        ) {

            ShIcon(
                painter = painterResource(com.sh.bridge.R.mipmap.icon_search),
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

/**
 * The ColumnScope receiver lets the row center itself horizontally inside the page column.
 */
@Composable
private fun ColumnScope.BottomButton(
    isAuthor: Boolean,
    detail: MapDetail?,
    loginStatus: Boolean,
    status: DetailMapDownloadStatus?,
    info: DownloadMapInfo,
    onDownloadStart: () -> Unit,
    onCreateRoom: () -> Unit,
    onQuickJoin: () -> Unit,
    onRealNameAuth: () -> Unit,
    onApplyTest: () -> Unit,
    onMapOffCallback: () -> Unit,
) {
    // Nothing is drawn until download info exists. DownloadMapInfo.Empty yields an empty bottom
    // area.
    if (info != DownloadMapInfo.Empty) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) {
            // This gate applies to non-authors on a test map who lack test rights. A null
            // testStatus counts as APPLICABLE and shows the apply button, while any other status
            // shows nothing. return@Row then skips the online section, so such users never see the
            // room buttons.
            if (!isAuthor && detail?.isTestMap == true && detail.testStatus != MapTestStatus.HAS_TEST_RIGHT.code) {
                when (detail.testStatus ?: MapTestStatus.APPLICABLE.code) {
                    MapTestStatus.APPLICABLE.code -> {//可申请测试时显示申请测试按钮
                        HorizontalGradientButton(
                            text = "申请测试",
                            modifier = Modifier.size(width = 111.dp, height = 37.dp),
                            radius = 18.dp,
                            startColor = Color46B7B6,
                            endColor = Color4482AE,
                            textColor = Color.White,
                            textSize = 20.sp,
                            checkLogin = true,
                            onClick = { onApplyTest() },
                        )
                    }

                    else -> {}
                }
                return@Row
            }

            // 联机中（已上线）的地图才能进入房间
            if (detail?.states != null && detail.states == MapStates.ONLINE.states) {
                // A logged-in user gets a download button that shows the room actions only after
                // the download succeeds. Before that, it shows the download or update control.
                if (loginStatus) {
                    // 用户登录时才展示创建房间
                    MapDetailDownloadButton(
                        map = info,
                        onSuccessContent = {
                            Row(modifier = Modifier) {
                                // Create room goes through shSingleClickable and reports the mapId
                                // with the click.
                                Box(
                                    modifier = Modifier
                                        .width(160.dp)
                                        .height(37.dp)
                                        .clip(shape = RoundedCornerShape(19.dp))
                                        .shSingleClickable(
                                            "MAP_DETAIL_ROOM_CREATE_ROOM_CLICK",
                                            mutableMapOf("mapId" to info.mapId),
                                        ) {
                                            onCreateRoom()
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Image(
                                        painter = painterResource(id = R.mipmap.game_bg_create_room),
                                        contentDescription = "创建房间",
                                        modifier = Modifier.fillMaxSize()
                                    )
                                    Text(
                                        text = "创建房间",
                                        color = Color.White,
                                        fontSize = 20.sp
                                    )
                                }
                                // Quick join appears only for non-authors and uses
                                // shClickCheckLogin, unlike create room.
                                if (!isAuthor) {
                                    HorizontalSpace(width = 22.dp)
                                    Box(
                                        modifier = Modifier
                                            .width(160.dp)
                                            .height(37.dp)
                                            .clip(shape = RoundedCornerShape(19.dp))
                                            .shClickCheckLogin(
                                                "MAP_DETAIL_ROOM_QUICK_JOIN_CLICK",
                                                mutableMapOf("mapId" to info.mapId),
                                            ) {
                                                onQuickJoin()
                                            },
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Image(
                                            painter = painterResource(id = R.mipmap.game_bg_quick_join_room),
                                            contentDescription = "快速加入",
                                            modifier = Modifier.fillMaxSize()
                                        )
                                        Text(
                                            text = "快速加入",
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    }
                                }
                            }
                        },
                        onBeforeClick = {
                            if (isAuthor) {
                                // onBeforeClick returns true to let the download button go ahead.
                                // Authors always go ahead without the real-name check.
                                return@MapDetailDownloadButton true
                            }

                            if (!CacheUserUtils.userIsRealNameAuth()) {
                                // Users who have not passed real-name verification are sent to
                                // onRealNameAuth, and returning false stops the download click.
                                onRealNameAuth()
                                return@MapDetailDownloadButton false
                            }
                            return@MapDetailDownloadButton true
                        },
                        onDownloadStart = onDownloadStart,
                        onMapOffCallback = onMapOffCallback
                    )
                } else {
                    // Logged-out users see one button whose click handler is empty, so only the
                    // login check attached to it can act. Example: a status of UPDATE picks the
                    // Color74CCFF to Color726EED gradient and the update label, DOWNLOADED keeps
                    // the green gradient with the enter-room label, and null or any other status
                    // shows the download label.
                    DownloadLargeButton(
                        Modifier.shClickCheckLogin {},
                        bgStartColor = if (status == DetailMapDownloadStatus.UPDATE) Color74CCFF else Color5EBF87,
                        bgEndColor = if (status == DetailMapDownloadStatus.UPDATE) Color726EED else Color49A984,
                        text = when (status) {
                            DetailMapDownloadStatus.DOWNLOADED -> "登录进入房间"
                            DetailMapDownloadStatus.UPDATE -> "登录并更新"
                            else -> "登录并下载"
                        }
                    )
                }
            }
        }
    }
}
