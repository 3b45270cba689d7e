/*
 * Shows the author-center basic info tab for one map. A pull-to-refresh wrapper holds a scrolling
 * list with the banner or video, the basic info and the introduction, and a bottom action button
 * stays pinned beneath the list. The caller passes in every piece of map data and every callback.
 * This screen keeps only the refresh indicator state and the list scroll state, and it reads the
 * video autoplay flag from the view model, which it changes only by dispatching an intent. Pulling
 * calls onRefresh, and the caller is expected to switch refreshing back to false so the indicator
 * can be reset.
 */
package com.sh.mdauthorcenter.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.banner.BannerData
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.MapType
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapBasicInfoUiIntent
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapBasicInfoViewModel
import com.sh.mwgame.consts.DetailMapDownloadStatus
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus
import com.sh.mwgame.ui.component.MapBanner
import com.sh.mwgame.ui.component.MapBasicInfo
import com.sh.mwgame.ui.component.MapBottomButton
import com.sh.mwgame.ui.component.MapIntroduce
import com.sh.mwgame.ui.component.ModuleTitle
import com.sh.mwgame.ui.component.SecondTitle
import kotlinx.coroutines.delay

//作者中心 基本信息
@Composable
fun AuthorCenterBasicInfoPage(
    navHostController: NavHostController,
    vm: AuthorCenterMapBasicInfoViewModel = hiltViewModel(),
    banners: List<BannerData>,
    mapDetail: MapDetail?,
    downloadMapInfo: DownloadMapInfo,
    downloadStatus: DetailMapDownloadStatus,
    loginStatus: Boolean,
    refreshing: Boolean = false,
    onRefresh: () -> Unit,
    onCreateRoom: () -> Unit,
    onRealNameAuth: () -> Unit,
    onDownloadStart: () -> Unit,
    onMapOffCallback: () -> Unit
) {
    // The pull-to-refresh layout and the effect below share this state, so the indicator can be
    // reset from outside the gesture.
    val state = rememberPullToRefreshState()
    // Kept outside the list so the scroll position stays the same across recompositions when
    // mapDetail or other inputs change.
    val lazyListState = rememberLazyListState()
    //刷新结束后，延迟隐藏下拉刷新指示器
    LaunchedEffect(refreshing) {
        // The effect restarts whenever refreshing changes. If refreshing turns true again during
        // the delay, this run is cancelled and the indicator is not reset. It also runs on first
        // composition while refreshing is false.
        if (!refreshing) {
            // The 500 ms pause keeps the indicator briefly on screen after loading ends instead of
            // snapping away.
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    PullToRefreshLayout(
        pullRefreshLayoutState = state,
        onRefresh = { onRefresh() }
    ) {
        // The list takes weight(1f) inside this full-size column, so it fills the height left over
        // after the bottom button, and the button stays visible while the list scrolls.
        Column(modifier = Modifier.fillMaxSize()) {
            // If mapDetail is null, this list has no items and the bottom button is skipped, so
            // only the pull gesture still works.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = lazyListState
            ) {
                //判断是否有地图详情
                mapDetail?.let {
                    //显示banner和视频
                    item {
                        // The autoplay flag lives in the view model's state rather than here, and
                        // changes go through dispatch so the view model handles them.
                        MapBanner(
                            videoInitPlay = vm.viewStates.videoInitPlay,
                            video = it.video,
                            banners = banners,
                            onChangeVideoInitPlay = { play ->
                                vm.dispatch(AuthorCenterMapBasicInfoUiIntent.ChangeVideoInitPlay(play))
                            })
                    }

                    //显示地图基本信息
                    item {
                        // Missing fields fall back to empty strings, zero or false. The map type
                        // is the first MapType entry whose type matches, otherwise OTHER. An
                        // averageScore of 4.5 shows as "4.5", while null or 0.0 shows the no-score
                        // text. A null commentCount gives "0人评分".
                        MapBasicInfo(
                            modifier = Modifier.padding(start = 17.dp, top = 12.dp, end = 17.dp),
                            isAuthor = true,
                            mapName = it.name ?: "",
                            mapType = MapType.entries.find { type -> type.type == it.type }?.text
                                ?: MapType.OTHER.text,
                            //地图标签
                            tags = it.tags,
                            version = it.versionNum ?: "",
                            size = FormatUtils.formatFileSize(it.size ?: 0L),
                            authorName = it.authorName ?: "",
                            onlineTimeTitle = "更新时间",
                            onlineTime = it.codeTransferFinishTime ?: 0L,
                            score = if ((it.mapComment?.averageScore
                                    ?: 0.0) > 0
                            ) "${it.mapComment?.averageScore}" else "暂无评分",
                            numberOfScore = "${it.mapComment?.commentCount ?: 0}人评分",
                            numberOfLike = "${it.recommendNum ?: 0}",
                            isRecommend = it.isRecommend ?: false,
                            isTestMap = it.isTestMap ?: false,
                            hasAppointmentMap = it.hasAppointmentMap ?: false,
                            //测试时间
                            testTimeTitle = "更新时间",
                            testTime = it.testTime,
                            onPropManagementClick = {
                                //道具管理入口
                                navHostController.navigate("/map/PropManagement?id=${it.id ?: ""}")
                            }
                        )
                    }

                    //显示地图介绍
                    item {
                        // The 8 dp gap separates the info block from the introduction card.
                        VerticalSpace(8.dp)
                        // The card background is applied before the vertical padding, so the
                        // padding area is also filled with the card color.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(ZjmsPlatformTheme.colors.largeCardBackground)
                                .padding(vertical = 12.dp)
                        ) {
                            ModuleTitle(
                                modifier = Modifier.padding(start = 16.dp),
                                title = "地图介绍"
                            )
                            VerticalSpace(11.dp)
                            SecondTitle(
                                modifier = Modifier.padding(start = 16.dp),
                                title = "基本说明"
                            )
                            // The basic description is always shown, falling back to an empty
                            // string when it is null.
                            MapIntroduce(it.mapBaseInfo ?: "")
                            // The victory conditions section appears only when the text is both
                            // non-null and non-empty, so it leaves no empty heading.
                            it.victoryCondition?.let { conditions ->
                                if (conditions.isNotEmpty()) {
                                    SecondTitle(
                                        modifier = Modifier.padding(start = 16.dp),
                                        title = "胜利条件"
                                    )
                                    MapIntroduce(conditions)
                                }
                            }
                            // The advanced section follows the same rule: it is hidden when the
                            // text is null or empty.
                            it.advancedDescription?.let { advanced ->
                                if (advanced.isNotEmpty()) {
                                    SecondTitle(
                                        modifier = Modifier.padding(start = 16.dp),
                                        title = "进阶说明"
                                    )
                                    MapIntroduce(advanced)
                                }
                            }
                        }
                    }
                }
            }
            //地图详情底部按钮
            if (mapDetail != null) {
                // The test status falls back to APPLICABLE when no code matches, the map state
                // falls back to OFFLINE's value, and followed and isTestMap default to false. The
                // callbacks are passed through unchanged, so the caller handles download, room
                // creation, real-name authentication and map-off events.
                MapBottomButton(
                    mapInfo = downloadMapInfo,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ZjmsPlatformTheme.colors.largeCardBackground)
                        .padding(start = 8.dp, top = 7.dp, end = 14.dp, bottom = 11.dp),
                    isAuthor = true,
                    loginStatus = loginStatus,
                    downloadStatus = downloadStatus,
                    followed = mapDetail.isCollect ?: false,
                    isTestMap = mapDetail.isTestMap ?: false,
                    estimatedOnlineTime = mapDetail.estimatedOnlineTime ?: 0L,
                    testStatus = MapTestStatus.entries.find { status -> status.code == mapDetail.testStatus }
                        ?: MapTestStatus.APPLICABLE,
                    //地图状态
                    mapStates = mapDetail.states ?: MapStates.OFFLINE.states,
                    //地图状态描述
                    statesDesc = mapDetail.statesDesc,
                    //下载回调
                    onDownloadStart = onDownloadStart,
                    //创建房间回调
                    onCreateRoom = onCreateRoom,
                    //实名认证
                    onRealNameAuth = onRealNameAuth,
                    //地图下架回调
                    onMapOffCallback = onMapOffCallback,
                )
            }

        }
    }
}
