package com.sh.mdmap.ui.page.h

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.compose.AndroidFragment
import androidx.navigation.NavHostController
import com.sh.baseui.tablayout.TabBar2
import com.sh.bridge.R
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapChatRoomManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_CommonBack
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.colorB6F9FF
import com.sh.mdmap.viewmodel.MapBasicInfoUiIntent
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel
import com.sh.mdmap.viewmodel.MapDetailIntent
import com.sh.mdmap.viewmodel.MapDetailViewModel
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus
import com.sh.mwgame.viewmodel.CreateRoomIntent
import com.sh.mwgame.viewmodel.CreateRoomViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Main body of the map detail page: title row, banner, activity/notice area,
// tab strip with pager and the bottom action button.
@Composable
private fun BoxScope.MapDetailPageContent(
    viewModel: MapDetailViewModel,
    controller: NavHostController,
    basicInfoModel: MapBasicInfoViewModel,
    createRoomModel: CreateRoomViewModel,
    tabTitles: List<MapDetailTab>,
    pagerState: PagerState,
    scope: CoroutineScope,
    showLiveApplyDialog: MutableState<Boolean>,
) {
    Column (
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The left column takes the width left over after the 33dp spacer and the fixed 401dp
            // right column.
            Column(
                modifier = Modifier
                    .padding(start = 44.dp)
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    H_CommonBack(controller, "MAP_DETAIL_BACK_CLICK")
                    HorizontalSpace(3.dp)
                    // Shows an empty title until the map is loaded.
                    val mapName =
                        viewModel.viewStates.map?.name ?: ""
                    Text(
                        text = mapName,
                        color = colorB6F9FF,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    if (viewModel.viewStates.map?.isTestMap == true) {
                        HorizontalSpace(5.dp)
                        ShIcon(
                            painterResource(R.mipmap.game_ic_tag_map_list_test),
                            modifier = Modifier
                                .width(36.dp)
                                .height(12.dp)
                        )
                    }
                    FullScreenHorizontalSpace()
                    HorizontalSpace(11.dp)
                    // The icon reflects isCollect. A null map shows the normal icon, and a click
                    // only dispatches CollectMap to the view model.
                    ShIcon(
                        painter = painterResource(
                            if (viewModel.viewStates.map?.isCollect == true) R.mipmap.icon_h_collect_selected else R.mipmap.icon_h_collect_normal
                        ),
                        modifier = Modifier
                            .size(18.dp, 15.dp)
                            .shSingleClickable {
                                viewModel.dispatch(MapDetailIntent.CollectMap)
                            }
                    )
                }
                VerticalSpace(10.dp)
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(7.dp))
                ) {
                    // Inside apply, map and banners refer to the detail view state.
                    viewModel.viewStates.apply {
                        MapBanner(
                            videoInitPlay = basicInfoModel.viewStates.videoInitPlay,
                            video = map?.video,
                            images = banners,
                            onVideoInitPlay = {
                                viewModel.dispatch(MapBasicInfoUiIntent.ChangeVideoInitPlay(it))
                            })
                    }
                }
                // The activity and notice area is hidden for test maps. The check is "!= true", so
                // it is also shown while the map is still null, with an empty id and name. The
                // test tag above uses "== true" and so stays hidden until the map is known.
                if (viewModel.viewStates.map?.isTestMap != true) {
                    VerticalSpace(19.dp)
                    // The task red dot shows for any non-zero taskRed value, including negative
                    // ones.
                    ActiveAndNotice(
                        controller = controller,
                        mapId = viewModel.viewStates.map?.id ?: "",
                        mapName = viewModel.viewStates.map?.name ?: "",
                        diamonds = viewModel.viewStates.diamonds ?: emptyList(),
                        showTaskRedDot = basicInfoModel.viewStates.taskRed != 0,
                        onResidentClick = {
                            viewModel.dispatch(MapDetailIntent.ShowSignDialog)
                        },
                    )
                }
            }
            HorizontalSpace(33.dp)
            Column(
                modifier = Modifier
                    .width(401.dp)
                    .padding(
                        top = 39.dp,
                        end = 50.dp
                    )
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives the tabs and pager all the height left after the bottom button
                // takes its natural size.
                Column (
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The tab bar and the pager share one PagerState. A tab click only starts an
                    // animated scroll in the given scope, and the pager state then drives both the
                    // page and the tab highlight.
                    TabBar2(
                        tabTitles,
                        titleSelector = { tab -> tab.title },
                        pagerState = pagerState,
                        horizontalPadding = 0.dp,
                        textSize = 12.sp,
                        selectedTextSize = 12.sp,
                        selectedTextColor = color00FFEA,
                        unselectedTextColor = Color.White,
                        divider = {},
                        indicatorCornerRadius = 7.dp,
                        indicatorHeight = 1.dp,
                        indicatorColor = color00FFEA
                    ) { scope.launch { pagerState.animateScrollToPage(it) } }

                    // Each page hosts the fragment class of the tab at the same index, so
                    // tabTitles and the pager page count must stay aligned. onUpdate is called
                    // with that fragment instance and asks it for the map notice.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                    ) { index ->
                        // 动态创建 Fragment 实例
                        AndroidFragment(
                            clazz = tabTitles[index].fragment,
                            arguments = Bundle().apply {
                                // Every pager page gets the map and login status as they stand
                                // when its fragment arguments are built. The map may still be null
                                // here.
                                putParcelable(DetailConstants.DATA_MAP, viewModel.viewStates.map)
                                putBoolean(
                                    DetailConstants.DATA_LOGIN_STATUS,
                                    viewModel.viewStates.loginStatus
                                )
                            },
                            onUpdate = {
                                it.requestMapNotice()
                            }
                        )
                    }
                }
                // The bottom button is only composed once a map is loaded. The null fallbacks
                // below therefore cover missing fields of a loaded map, not a missing map. A null
                // states value is treated as offline.
                if(viewModel.viewStates.map != null) {
                    // Both the exchange-success and test-created callbacks dispatch the same
                    // test-room creation for the current map id.
                    BottomButton(
                        downloadMapInfo = viewModel.viewStates.downloadMapInfo,
                        modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
                        loginStatus = viewModel.viewStates.loginStatus,
                        imGroupId = viewModel.viewStates.map?.mapChatroomImGroupId,
                        downloadStatus = viewModel.viewStates.downloadStatus,
                        isSelfTestMap = viewModel.viewStates.map?.isSelfTestMap
                            ?: false,
                        isTestMap = viewModel.viewStates.map?.isTestMap
                            ?: false,
                        estimatedOnlineTime = viewModel.viewStates.map?.estimatedOnlineTime
                            ?: 0L,
                        testStatus = MapTestStatus.entries.find {
                            // Matches the map's test status code against MapTestStatus entries. A
                            // null map, a null code or a code with no matching entry falls back to
                            // APPLICABLE.
                            viewModel.viewStates.map?.testStatus == it.code
                        } ?: MapTestStatus.APPLICABLE,
                        mapStatus = viewModel.viewStates.map?.states?: MapStates.OFFLINE.states,
                        onExchangeSuccess = {
                            createRoomModel.dispatch(
                                CreateRoomIntent.CreateAsync(
                                    isTest = true,
                                    mapId = viewModel.viewStates.map?.id ?: ""
                                )
                            )
                        },
                        onTestCreated = {
                            createRoomModel.dispatch(
                                CreateRoomIntent.CreateAsync(
                                    isTest = true,
                                    mapId = viewModel.viewStates.map?.id ?: ""
                                )
                            )
                        },
                        onApplyTest = {
                            viewModel.dispatch(MapDetailIntent.ApplyTest)
                        },
                        onVipEntry = { showLiveApplyDialog.value = true },
                        onDownloadRetry = {
                            viewModel.dispatch(MapDetailIntent.StartDownload(true))
                        },
                        onPlayStop = {  viewModel.dispatch(MapDetailIntent.GetDetail) },
                        onJoinChatRoom = { groupId ->
                            MapChatRoomManager.joinChatRoom(viewModel.viewStates.map?.id ?: ""
                            ) {
                                // Navigation to the chat page runs inside the callback given to
                                // joinChatRoom, not right after the call. The conversation id is
                                // derived from the group id passed to onJoinChatRoom.
                                controller.navigate(
                                    CreateRouteUtils.chatPage(getGroupConversationId(groupId))
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
