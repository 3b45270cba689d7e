/*
 * Draws a two-pane map chat room screen. A narrow left column pages through the map rooms, and the
 * right pane shows the selected room's header and its chat. Every value shown is read from the
 * view model's roomListStates and viewStates, and every user action becomes an intent passed to
 * model.dispatch, so the composable keeps no state of its own. Tapping selects a room, and
 * long-pressing opens a bottom menu whose pin and remove actions go back through dispatch. The
 * open and close log events use the same dispatch path.
 */
package com.sh.mdchat.ui.page

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.BottomMenuDialog
import com.sh.bridge.ui.dialog.Menu
import com.sh.bridge.ui.theme.color010203
import com.sh.bridge.ui.theme.color14FF78
import com.sh.bridge.ui.theme.color181C1D
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorFF3000
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.mdchat.R
import com.sh.mdchat.ui.component.CommonChatPage
import com.sh.mdchat.viewmodel.MapChatRoomBaseIntent
import com.sh.mdchat.viewmodel.MapChatRoomIntent
import com.sh.mdchat.viewmodel.MapChatRoomViewModel

/**
 * The view model comes from hiltViewModel by default, so the page and its dialog share one
 * instance; each recomposition re-reads roomListStates and viewStates instead of caching them.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MapChatRoomPage(
    navHostController: NavHostController,
    model: MapChatRoomViewModel = hiltViewModel()
) {

    // With Unit as its key, this effect runs once when the page enters composition and disposes
    // once when it leaves, so each visit logs exactly one open and one close event however often
    // the page recomposes.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MAP_CHAT_ROOM_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("MAP_CHAT_ROOM_CLOSE"))
        }
    }

    // The title and back-click log key are fixed strings; everything below is the page body placed
    // under the title bar.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "聊天室",
        backLogClick = "MAP_CHAT_ROOM_BACK_CLICK"
    ) {
        HorizontalDivider(color = color303030, modifier = Modifier.fillMaxWidth())
        Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
            // The left rail has a fixed 65dp width, and the right column takes whatever width
            // remains.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(65.dp)
                    .background(color181C1D),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Rooms come from roomListStates.mapRooms; when the layout asks for more,
                // GetMapRooms(false) is dispatched, while hasNext and isLoading are handed over so
                // the layout can decide whether to ask.
                LoadMoreLayout(
                    items = model.roomListStates.mapRooms,
                    modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.CenterHorizontally),
                    hasNext = model.roomListStates.hasNext,
                    isLoading = model.roomListStates.isLoading,
                    loadMore = { model.dispatch(MapChatRoomBaseIntent.GetMapRooms(false)) },
                    header = {
                        ShIcon(
                            painterResource(R.mipmap.icon_chat_map_chat_add),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 7.dp, bottom = 10.dp)
                                .size(32.dp)
                                .shSingleClickable {
                                    // The add button in the list header opens the add-room route
                                    // by a literal path rather than through CreateRouteUtils.
                                    navHostController.navigate("/chat/AddMapChatRoom")
                                })
                    },
                ) { index, item ->

                    Box(
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .size(44.dp, 40.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The selected marker is chosen by matching mapId, not by index, so it
                        // stays on the same room when pinning reorders the list.
                        if (model.viewStates.currentMapChatRoom?.mapId == item.mapId) {
                            ShIcon(
                                painter = painterResource(R.mipmap.icon_chat_map_chat_selected),
                                modifier = Modifier.fillMaxSize()
                            )
                        }

                        // A tap dispatches ChangeLeftMapChatRoom and a long press dispatches
                        // LongClickItem, both with the row's list index rather than its mapId.
                        ShImage(
                            url = FileUrlUtil.joinUrl(item.icon),
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .size(32.dp)
                                .clip(RoundedCornerShape(7.dp))
                                .align(Alignment.CenterStart)
                                .combinedClickable(
                                    onClick = {
                                        model.dispatch(MapChatRoomIntent.ChangeLeftMapChatRoom(index))
                                    },
                                    onLongClick = {
                                        model.dispatch(MapChatRoomBaseIntent.LongClickItem(index))
                                    },
                                )
                        )

                        // Only the presence of unread messages is shown, as a red dot; the count
                        // itself is never displayed.
                        if (item.unReadCount > 0) {
                            Spacer(
                                modifier = Modifier
                                    .padding(top = 1.dp, end = 5.dp)
                                    .size(7.dp)
                                    .clip(CircleShape)
                                    .background(colorFF3000)
                                    .align(Alignment.TopEnd)
                            )
                        }
                    }
                    VerticalSpace(8.dp)

                    // A divider separates the pinned block from the rest. It appears only after a
                    // pinned room whose next room is explicitly unpinned. For pinned values [true,
                    // true, false], it appears after index 1 only. A null pinned value on the next
                    // room does not count as false, and the bounds check stops the last row from
                    // reading past the list.
                    if (index + 1 < model.roomListStates.mapRooms.size) {
                        if (model.roomListStates.mapRooms[index + 1].pinned == false && item.pinned == true) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 6.dp),
                                color = color303030

                            )
                            VerticalSpace(10.dp)
                        }
                    }
                }
            }
            VerticalDivider(
                modifier = Modifier.fillMaxHeight(),
                color = color303030
            )
            // weight(1f) gives this column all width left after the 65dp rail and the divider.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(color010203.copy(0.15f)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    HorizontalSpace(space = 17.dp)
                    Column(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The room name falls back to an empty string when displayName is null, so
                        // the header row keeps its height.
                        Text(
                            text = model.viewStates.displayName.orEmpty(),
                            fontSize = 14.sp,
                            color = Color.White,
                            fontWeight = FontWeight.Medium
                        )
                        VerticalSpace(space = 6.dp)
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            Spacer(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(CircleShape)
                                    .background(color14FF78)
                            )
                            HorizontalSpace(space = 7.dp)
                            // The online count is shown as read from viewStates, followed by the
                            // fixed suffix.
                            Text(
                                text = "${model.viewStates.groupOnlineMemberCount}人在线",
                                fontSize = 10.sp,
                                color = colorAEAEAE
                            )
                        }
                    }
                    FullScreenHorizontalSpace()

                    // Entering the map uses the current room's mapId, falling back through orEmpty
                    // when no room is selected.
                    HorizontalGradientButton(
                        text = "进入地图",
                        modifier = Modifier
                            .width(70.dp)
                            .height(24.dp),
                        bgStartColor = commonBtnStart,
                        bgEndColor = commonBtnEnd,
                        textColor = Color.White,
                        textSize = 14.sp,
                        corner = 12.dp,
                        onClick = {
                            navHostController.navigate(
                                CreateRouteUtils.mapDetail(
                                    mapId = model.viewStates.currentMapChatRoom?.mapId.orEmpty(),
                                )
                            )
                        }
                    )

                    HorizontalSpace(17.dp)
                }

                // The chat pane's conversation id comes from the selected room's imGroupId through
                // getGroupConversationId. When either is null it falls back through orEmpty, so
                // switching rooms only changes this string.
                CommonChatPage(
                    conversationID = model.viewStates.currentMapChatRoom?.imGroupId?.getGroupConversationId()
                        .orEmpty()
                )
            }
        }
    }

    // The menu list is rebuilt on every recomposition while showBottomMenu is set. Building it
    // requires longClickItemIndex to point inside mapRooms. For example, if index 2 holds a room
    // with pinned == true, the first entry reads as unpin with the unpin icon; otherwise it offers
    // pin to top.
    if (model.roomListStates.showBottomMenu) {
        val menuList = arrayListOf<Menu>()
        menuList.add(
            Menu(
                title = if (model.roomListStates.mapRooms[model.roomListStates.longClickItemIndex].pinned == true) "取消置顶" else "置顶",
                icon = if (model.roomListStates.mapRooms[model.roomListStates.longClickItemIndex].pinned == true) R.mipmap.chat_icon_menu_unpin else R.mipmap.chat_icon_menu_pin_to_top,
                iconSize = DpSize(15.dp, 17.dp),
                onClick = {
                    model.dispatch(MapChatRoomBaseIntent.SetRoomToTop)
                }
            )
        )
        // Neither menu intent carries an index, so which room is pinned or removed is decided
        // inside the view model.
        menuList.add(
            Menu(
                title = "移除",
                icon = R.mipmap.chat_icon_menu_remove,
                iconSize = DpSize(18.dp, 17.dp),
                onClick = {
                    model.dispatch(MapChatRoomBaseIntent.RemoveMapChatRoom)
                }
            )
        )
        // Dismissing the dialog dispatches CloseBottomMenu. The menu stays on screen only as long
        // as roomListStates.showBottomMenu stays true.
        BottomMenuDialog(
            menus = menuList,
            onDismiss = {
                model.dispatch(MapChatRoomBaseIntent.CloseBottomMenu)
            }
        )
    }
}
