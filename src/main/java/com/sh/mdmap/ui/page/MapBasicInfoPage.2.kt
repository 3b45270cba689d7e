package com.sh.mdmap.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.MapChatRoomManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color561D1D
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.MapBasicInfoUiIntent
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel
import com.sh.mwgame.consts.DetailMapDownloadStatus
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus
import com.sh.mwgame.ui.component.MapBanner
import com.sh.mwgame.ui.component.MapBottomButton
import com.sh.mwgame.ui.component.MapIntroduce
import com.sh.mwgame.ui.component.ModuleTitle
import com.sh.mwgame.ui.component.SecondTitle
import kotlinx.coroutines.CoroutineScope

/**
 * 地图详情页
 */
@Composable
fun MapBasicInfoContent(
    lazyListState: LazyListState,
    mapDetail: MapDetail?,
    viewModel: MapBasicInfoViewModel,
    imgUrlList: List<String>,
    coroutineScope: CoroutineScope,
    onAppointmentSuccess: () -> Unit,
    onPageStatisticsSuccess: () -> Unit,
    checkMapInitializationIsOK: () -> Unit,
    navController: NavHostController,
    mapBookingResult: Boolean,
    complaintResult: Boolean,
    onGetPks: () -> Unit,
    singalOnlineCount: Int,
    titleSimilar: List<String>,
    onChoseSimilar: () -> Unit,
    onUpdateMapCount: Long,
    openStaffTeacher: () -> Unit,
    downloadInfo: DownloadMapInfo?,
    detailMapDownloadStatus: DetailMapDownloadStatus,
    onDelete: () -> Unit,
    onPause: () -> Unit,
    onDownload: () -> Unit,
    onStartGame: () -> Unit,
    onUpdateAbnormal: () -> Unit,
    onUpdateSuccess: () -> Unit,
    startBackFromNearby: () -> Unit
) {
    // The list takes weight(1f), so it fills whatever height the bottom button leaves and only the
    // list scrolls. While mapDetail is null, both the list and the button are empty.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //可滑动区域
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = lazyListState
        ) {
            //视频、缩略图
            mapDetail?.let { detail ->
                item {
                    // remember(viewModel) keeps the same callback instance across recompositions.
                    // MapBanner therefore doesn't see a new lambda on every pass, and the callback
                    // is rebuilt only when the view model changes.
                    MapBanner(
                        videoInitPlay = viewModel.viewStates.videoInitPlay,
                        videoUrl = detail.video,
                        imgUrls = imgUrlList,
                        onChangeVideoInitPlay = remember(viewModel) {
                            {
                                viewModel.dispatch(
                                    MapBasicInfoUiIntent.ChangeVideoInitPlay(it)
                                )
                            }
                        }
                    )
                }
                item {
                    MapBasicInfoHeader(
                        detail,
                        coroutineScope,
                        lazyListState,
                        onAppointmentSuccess,
                        onPageStatisticsSuccess,
                        viewModel,
                        checkMapInitializationIsOK,
                        navController,
                        this
                    )
                }
                // This item is emitted even when its content is skipped. The list keeps the same
                // item count and indices whether or not the map is a test map or has a chat room.
                item {
                    // A null isTestMap counts as not a test map, so the statistics row is hidden
                    // only when the flag is exactly true.
                    if (detail.isTestMap != true) {
                        VerticalSpace(height = 8f.dp)
                        Log.e("TAG","item======")
                        MapStatistics(
                            modifier = Modifier
                                .padding(horizontal = 16f.dp)
                                .fillMaxWidth()
                                .height(44.dp),
                            detail = detail,
                            mapBookingResult,
                            complaintResult,
                            onGetPks
                        )
                    }
                }
                //地图聊天室
                item {
                    // The chat room entry is shown only when the group id is neither null nor
                    // empty.
                    if (!detail.mapChatroomImGroupId.isNullOrEmpty()) {
                        VerticalSpace(height = 7f.dp)
                        // The height follows the width at a fixed ratio, so the background drawn
                        // with FillBounds keeps the same proportions on every screen width.
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 17f.dp)
                                .fillMaxWidth()
                                .aspectRatio(5.516129f)
                                .paint(
                                    painterResource(R.mipmap.map_bg_map_detail_chat_room),
                                    contentScale = ContentScale.FillBounds
                                )
                        ) {
                            // The click modifier comes before padding, so the padded area around
                            // the button and the online count is also clickable. The column spans
                            // the full height at the end of the banner.
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .align(Alignment.CenterEnd)
                                    .shSingleNoRippleClickable("MAP_DETAIL_CHAT_ROOM_CLICK", mutableMapOf("mapId" to detail.id)) {
                                        // A null map id is passed as an empty string. Navigation
                                        // runs only inside the join callback, so the chat page
                                        // opens only after joinChatRoom invokes it.
                                        MapChatRoomManager.joinChatRoom(detail.id ?: "") {
                                            navController.navigate(
                                                CreateRouteUtils.chatPage(detail.mapChatroomImGroupId?.getGroupConversationId())
                                            )
                                        }
                                    }
                                    .padding(
                                        start = 10.dp,
                                        top = 15.dp,
                                        end = 10.dp
                                    ),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Box(
                                    modifier = Modifier
                                        .width(94.dp)
                                        .height(26.dp)
                                        .paint(painterResource(R.mipmap.map_btn_map_detail_chat_room)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "进入",
                                        modifier = Modifier.align(Alignment.Center),
                                        color = color561D1D,
                                        fontSize = 14.sp
                                    )
                                }
                                VerticalSpace(2f.dp)
                                // The count is shown exactly as passed in, including zero.
                                Text(
                                    text = "${singalOnlineCount} 人在线",
                                    color = colorAEAEAE,
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }
                }
                item {
                    MapRelatedItems(detail, navController, titleSimilar, viewModel, onChoseSimilar, this)
                }
                //地图介绍
                item {
                    VerticalSpace(height = 8f.dp)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ZjmsPlatformTheme.colors.largeCardBackground)
                            .padding(vertical = 12f.dp)
                    ) {
                        ModuleTitle(
                            modifier = Modifier.padding(start = 16f.dp),
                            text = "地图介绍"
                        )
                        VerticalSpace(11f.dp)
                        SecondTitle(
                            Modifier.padding(start = 16f.dp),
                            text = "基本说明"
                        )
                        // The basic description is always shown, with an empty text when it is
                        // null. The two sections below are dropped entirely when their text is
                        // null or empty.
                        MapIntroduce(detail.mapBaseInfo ?: "")
                        if (!detail.victoryCondition.isNullOrEmpty()) {
                            SecondTitle(
                                Modifier.padding(start = 16f.dp),
                                text = "胜利条件"
                            )
                            MapIntroduce(detail.victoryCondition ?: "")
                        }
                        if (!detail.advancedDescription.isNullOrEmpty()) {
                            SecondTitle(
                                Modifier.padding(start = 16f.dp),
                                text = "进阶说明"
                            )
                            MapIntroduce(detail.advancedDescription ?: "")
                        }
                    }
                }
                //地图评论
                item(key = "comment") {
                    // The enclosing item has the fixed key "comment", so the list tracks this
                    // section by key rather than by position.
                    MapCommentSection(navController, detail, onUpdateMapCount, openStaffTeacher, this)
                }
            }
        }
        //底部按钮状态
        mapDetail?.let { detail ->
            MapBottomButton(
                downloadInfo = downloadInfo,
                detailMapDownloadStatus = detailMapDownloadStatus,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                    .padding(start = 8.dp, end = 14.dp, top = 7.dp, bottom = 11.dp),
                checkMapInitializationIsOK = complaintResult,
                mapDetailIsCollect = detail.isCollect == true,
                mapDetailIsTestMap = detail.isTestMap == true,
                estimatedOnlineTime = detail.estimatedOnlineTime ?: 0,
                testStatus = MapTestStatus.entries.firstOrNull{it.code == detail.testStatus} ?: MapTestStatus.APPLICABLE,
                states = detail.states ?: MapStates.OFFLINE.states,
                startBackFromNearby = startBackFromNearby,
                onDelete = onDelete,
                onDownload = onDownload,
                onPause = onPause,
                onStart = onStartGame,
                onUpdateAbnormal = onUpdateAbnormal,
                onUpdateSuccess = onUpdateSuccess
            )
        }
    }
}
