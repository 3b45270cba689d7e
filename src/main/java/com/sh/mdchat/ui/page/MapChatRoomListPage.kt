/*
 * Renders a paged list of map chat rooms with pull-to-refresh and load-more, where each row opens
 * its room and a long press opens a bottom menu to pin, unpin or remove it. All data comes from
 * vm.roomListStates, and every user action goes back to the view model as a MapChatRoomBaseIntent
 * through vm.dispatch. After a refresh, the view model raises refreshComplete; the page then
 * resets the indicator and dispatches ResetRefresh so that the next refresh can raise the flag
 * again. Pinned rows get a translucent white tint instead of color1E2223.
 */
package com.sh.mdchat.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.BottomMenuDialog
import com.sh.bridge.ui.dialog.Menu
import com.sh.bridge.ui.theme.color1E2223
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdchat.viewmodel.MapChatRoomBaseIntent
import com.sh.mdchat.viewmodel.MapChatRoomListViewModel
import kotlinx.coroutines.delay

@Composable
fun MapChatRoomListPage(
    navHostController: NavHostController,
    vm: MapChatRoomListViewModel = hiltViewModel(),
) {
    // Holds the pull indicator's state; the effect below is what returns it to Default once
    // loading is reported done.
    val state = rememberPullToRefreshState()
    //刷新完成
    LaunchedEffect(vm.roomListStates.refreshComplete) {
        // The effect also restarts when the flag drops back to false, so this guard keeps that
        // second run from doing anything.
        if (vm.roomListStates.refreshComplete) {
            // Keeps the indicator visible for half a second before it snaps back, even when the
            // reload was instant.
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
            // Clearing the flag is required because the effect is keyed on its value; if it stayed
            // true, a later refresh completing would not change the key and the indicator would
            // never reset.
            vm.dispatch(MapChatRoomBaseIntent.ResetRefresh)
        }
    }

    // Refresh requests rooms with true, while load-more below passes false for the same intent.
    PullToRefreshLayout(pullRefreshLayoutState = state, onRefresh = {
        vm.dispatch(MapChatRoomBaseIntent.GetMapRooms(true))
    }) {
        // isLoading and hasNext are handed over so the layout can decide when to call loadMore.
        LoadMoreLayout(
            modifier = Modifier.fillMaxSize(),
            items = vm.roomListStates.mapRooms,
            isLoading = vm.roomListStates.isLoading,
            loadMore = {
                //加载更多
                vm.dispatch(MapChatRoomBaseIntent.GetMapRooms(false))
            },
            hasNext = vm.roomListStates.hasNext,
            empty = {
                Empty(actionBtnText = "添加聊天室") {
                    // The empty state's button leads straight to the screen for adding a room.
                    navHostController.navigate("/chat/AddMapChatRoom")
                }
            }
        ) { index, item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (item.pinned == true) Color.White.copy(0.05f) else color1E2223)
                    .combinedClickable(
                        onLongClick = {
                            vm.dispatch(MapChatRoomBaseIntent.LongClickItem(index))
                        }
                    ) {
                        // The route carries only the row's position in mapRooms, not a room
                        // identity.
                        navHostController.navigate("/chat/MapChatRoom?index=$index")
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpace(15.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 17 dp inset, the 75 dp logo and the 8 dp gap add up to the 100 dp
                    // divider offset below.
                    HorizontalSpace(17.dp)
                    //地图logo
                    ShImage(
                        FileUrlUtil.joinUrl(item.image),
                        modifier = Modifier
                            .size(75.dp, 42.dp)
                            .clip(RoundedCornerShape(7.dp)),
                    )
                    HorizontalSpace(8.dp)
                    // A null name shows as an empty line. The message hint is clipped to one
                    // ellipsized line, and the 17 dp end padding mirrors the left inset.
                    Column {
                        //名称
                        Text(
                            text = item.name ?: "",
                            color = Color.White,
                            fontSize = 14.sp
                        )
                        VerticalSpace(8.dp)
                        //最新一条消息
                        Text(
                            text = item.lastMessageHint,
                            modifier = Modifier
                                .padding(end = 17.dp)
                                .fillMaxWidth(),
                            color = colorAEAEAE,
                            fontSize = 10.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                VerticalSpace(15.dp)
                //区分线
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // At 100 dp (17 + 75 + 8), the divider starts under the text column rather
                    // than under the logo.
                    HorizontalSpace(100.dp)
                    HorizontalDivider(Modifier.weight(1F), color = color303030)
                }
            }
        }
    }
    // The dialog stays composed for as long as the view model keeps showBottomMenu true.
    if (vm.roomListStates.showBottomMenu) {
        //显示底部弹窗
        val menu = mutableListOf<Menu>()
        // The row stored by LongClickItem decides the label and icon, and a null pinned counts as
        // not pinned.
        val pinned = vm.roomListStates.mapRooms[vm.roomListStates.longClickItemIndex].pinned == true
        //置顶、移除 （如果已置顶，只能取消置顶）
        menu.add(
            Menu(
                if (pinned) "取消置顶" else "置顶",
                if (pinned) com.sh.mdchat.R.mipmap.chat_icon_menu_unpin else com.sh.mdchat.R.mipmap.chat_icon_menu_pin_to_top,
                DpSize(15.dp, 17.dp)
            ) {
                // Both labels send the same intent and pass no target state, so pin versus unpin
                // is left to the view model.
                vm.dispatch(MapChatRoomBaseIntent.SetRoomToTop)
            }
        )
        // Removal also acts on the long-pressed index held in the view model's state.
        menu.add(Menu("移除", com.sh.mdchat.R.mipmap.chat_icon_menu_remove, DpSize(18.dp, 17.dp)) {
            vm.dispatch(MapChatRoomBaseIntent.RemoveMapChatRoom)
        })
        // Dismissing only reports CloseBottomMenu; the dialog goes away when the view model clears
        // the flag.
        BottomMenuDialog(
            menus = menu,
            onDismiss = {
                vm.dispatch(MapChatRoomBaseIntent.CloseBottomMenu)
            },
        )
    }
}
