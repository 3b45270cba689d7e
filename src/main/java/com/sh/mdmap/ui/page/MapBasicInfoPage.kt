/*
 * Renders the basic-info tab of a map detail page in Jetpack Compose. MapBasicInfoPage wraps
 * MapBasicInfoContent in a pull-to-refresh layout and adds the update-notes dialog;
 * MapBasicInfoContent builds a LazyColumn of sections above a fixed bottom action button. Data
 * flows down from parameters and from MapBasicInfoViewModel.viewStates, and user actions flow back
 * up either as caller-supplied callbacks or as intents dispatched to the view model. On entering
 * composition the page logs an open event and dispatches InitDataIntent, and on leaving it logs a
 * close event. Every section that needs a MapDetail is emitted only once the detail is non-null.
 */
package com.sh.mdmap.ui.page

import android.util.Log
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.banner.BannerData
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.ui.dialog.MapUpdateDescDialog
import com.sh.mdmap.viewmodel.MapBasicInfoUiIntent
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel
import com.sh.mwgame.bean.MapDetailDiamond
import com.sh.mwgame.consts.DetailMapDownloadStatus
import kotlinx.coroutines.delay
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.manager.MapChatRoomManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color561D1D
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmap.R
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus
import com.sh.mwgame.ui.component.MapBanner
import com.sh.mwgame.ui.component.MapBottomButton
import com.sh.mwgame.ui.component.MapIntroduce
import com.sh.mwgame.ui.component.ModuleTitle
import com.sh.mwgame.ui.component.SecondTitle
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyItemScope
import com.sh.bridge.consts.MapType
import com.sh.bridge.util.FormatUtils
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mwgame.ui.component.MapBasicInfo
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.formatBigNumber
import com.sh.bridge.ui.theme.color00FFD2
import com.sh.mdmap.R as MDR
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mwgame.consts.MapDiamond
import androidx.compose.foundation.layout.size
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.commondata.api.game.bean.MapCommentBean
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.sh.bridge.ui.theme.ColorA1FFF7
import com.sh.bridge.ui.theme.ColorCD2E2E

/**
 * Entry composable for the tab. The caller supplies loaded data and callbacks, and this function
 * owns the list, pull-refresh and coroutine state. The view model holds the dialog flag, the
 * video-play flag and the task red-dot count, and it receives analytics and reload intents. The
 * dialog reads detail null-safely, falling back to empty text and 0L.
 */
@Composable
fun MapBasicInfoPage(
    banners: List<BannerData>,
    detail: MapDetail?,
    hasExpBook: Boolean,
    chatRoomMemberCount: Int,
    downloadMapInfo: DownloadMapInfo,
    loginStatus: Boolean,
    downloadStatus: DetailMapDownloadStatus,
    serviceTime: Long,
    diamonds: List<MapDetailDiamond>,
    navHostController: NavHostController = rememberNavController(),
    vm: MapBasicInfoViewModel = hiltViewModel(),
    refreshing: Boolean = false,
    onSign: () -> Unit,
    onRefresh: (() -> Unit)? = null,
    onLike: () -> Unit,
    onFollow: () -> Unit,
    onCreateRoom: () -> Unit,
    onQuickJoin: () -> Unit,
    onAuthorClick: () -> Unit,
    onReservation: () -> Unit,
    onApplyTest: () -> Unit,
    goCommentTab: () -> Unit,
    onRealNameAuth: () -> Unit,
    onDownloadStart: () -> Unit,
    onMapOffCallback: () -> Unit,
    onLevelExpAdd: () -> Unit
) {
    val model = vm
    Log.e("TAG", "MapBasicInfoPage")

    // Keyed on Unit, so this runs once per entry into composition and not on recompositions caused
    // by new parameters. The open log and the initial load are therefore sent once, and onDispose
    // pairs the close log with that single open.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MAP_DETAIL_DETAIL_OPEN"))
        // Asks the view model to initialise its data. The refresh lambda below sends the same
        // intent again, so a pull reloads through the same path.
        model.dispatch(InitDataIntent())
        onDispose {
            model.dispatch(ReportLogIntent("MAP_DETAIL_DETAIL_CLOSE"))
        }
    }
    // Remembered so the indicator state survives recomposition. The LaunchedEffect below moves it
    // back to Default after a refresh finishes.
    val pullRefreshState = rememberPullToRefreshState()

    // Hoisted to page level and passed down, so BasicInfoItem can scroll the same list that
    // MapBasicInfoContent renders.
    val listState = rememberLazyListState()

    // Scope bound to this composition, so animations launched from click handlers below are
    // cancelled when the page leaves composition.
    val scope = rememberCoroutineScope()


    // Reset the refresh indicator shortly after refreshing ends
    LaunchedEffect(refreshing) {
        // The effect restarts each time refreshing changes. If refreshing goes false at t=0, the
        // indicator resets at t=500 ms. If it turns true again at t=200 ms, this coroutine is
        // cancelled and that reset never happens.
        if (!refreshing) {
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // The refresh lambda is remembered on onRefresh and model, so a new lambda is built only when
    // either changes. It calls the optional caller hook first and then reloads through
    // InitDataIntent, so a null onRefresh still triggers the reload.
    PullToRefreshLayout(
        pullRefreshLayoutState = pullRefreshState,
        onRefresh = remember(onRefresh, model) {
            {
                onRefresh?.invoke()
                model.dispatch(InitDataIntent())
            }
        }
    ) {

        // 基础信息
        MapBasicInfoContent(
            lazyListState = listState,
            mapDetail = detail,
            viewModel = model,
            imgUrlList = banners,
            coroutineScope = scope,
            onLike = onLike,
            onAuthorClick = onAuthorClick,
            onReservation = onReservation,
            navController = navHostController,
            hasExpBook = hasExpBook,
            loginStatus = loginStatus,
            onLevelExpAdd = onLevelExpAdd,
            chatRoomMemberCount = chatRoomMemberCount,
            diamonds = diamonds,
            onSign = onSign,
            serviceTime = serviceTime,
            goCommentTab = goCommentTab,
            downloadInfo = downloadMapInfo,
            detailMapDownloadStatus = downloadStatus,
            onFollow = onFollow,
            onCreateRoom = onCreateRoom,
            onQuickJoin = onQuickJoin,
            onApplyTest = onApplyTest,
            onRealNameAuth = onRealNameAuth,
            onDownloadStart = onDownloadStart,
            onMapOffCallback = onMapOffCallback
        )
    }

    /* region ================================================== 更新说明 dialog ================================================== */
    if (model.viewStates.updateDescDialogShow) {
        // Shown while viewStates.updateDescDialogShow is true. Dismissing dispatches the same
        // toggle intent that BasicInfoItem's onUpdateDescClick sends to open it, so the flag flips
        // back to false. Missing detail fields fall back to empty text and 0L.
        MapUpdateDescDialog(
            versionNum = detail?.versionNum ?: "",
            versionUpdatedTime = detail?.versionUpdatedTime ?: 0L,
            updateLog = detail?.updateLog ?: "",
            onDismiss = remember(model) {
                {
                    model.dispatch(MapBasicInfoUiIntent.SwitchUpdateDescDialogStatus)
                }
            }
        )
    }
}

/**
 * 地图详情页
 */
@Composable
fun MapBasicInfoContent(
    lazyListState: LazyListState,
    mapDetail: MapDetail?,
    viewModel: MapBasicInfoViewModel,
    imgUrlList: List<BannerData>,
    coroutineScope: CoroutineScope,
    onLike: () -> Unit,
    onAuthorClick: () -> Unit,
    onReservation: () -> Unit,
    navController: NavHostController,
    hasExpBook: Boolean,
    loginStatus: Boolean,
    onLevelExpAdd: () -> Unit,
    chatRoomMemberCount: Int,
    diamonds: List<MapDetailDiamond>,
    onSign: () -> Unit,
    serviceTime: Long,
    goCommentTab: () -> Unit,
    downloadInfo: DownloadMapInfo,
    detailMapDownloadStatus: DetailMapDownloadStatus,
    onFollow: () -> Unit,
    onCreateRoom: () -> Unit,
    onQuickJoin: () -> Unit,
    onApplyTest: () -> Unit,
    onRealNameAuth: () -> Unit,
    onDownloadStart: () -> Unit,
    onMapOffCallback: () -> Unit
) {
    // The LazyColumn takes weight(1f) of this column, so it fills whatever height is left and the
    // bottom button stays pinned below the scroll area. The bottom button receives null-safe
    // values: isCollect and isTestMap count only when exactly true, a missing estimatedOnlineTime
    // becomes 0, and null states becomes MapStates.OFFLINE.states. testStatus is matched by code,
    // and a null or unknown code falls back to MapTestStatus.APPLICABLE.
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
                    // The play flag lives in viewStates and each change is sent back as
                    // ChangeVideoInitPlay. This lets the flag outlive this list item, which the
                    // LazyColumn disposes when it scrolls out of view.
                    MapBanner(
                        videoInitPlay = viewModel.viewStates.videoInitPlay,
                        video = detail.video,
                        banners = imgUrlList,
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
                    // Receives the shared coroutine scope and list state so its score click can
                    // animate the list, plus the view model so its update-notes click can toggle
                    // the dialog flag.
                    BasicInfoItem(
                        detail,
                        coroutineScope,
                        lazyListState,
                        onLike,
                        onAuthorClick,
                        onReservation = onReservation,
                        model = viewModel,
                        controller = navController
                    )
                }
                item {
                    // Only an explicit true hides the statistics, so a null isTestMap shows them
                    // just as false does.
                    if (detail.isTestMap != true) {
                        VerticalSpace(height = 8f.dp)
                        Log.e("TAG","item======")
                        MapStatistics(
                            modifier = Modifier
                                .padding(horizontal = 16f.dp)
                                .fillMaxWidth()
                                .height(44.dp),
                            detail = detail,
                            hasExpBook,
                            loginStatus,
                            onLevelExpAdd
                        )
                    }
                }
                //地图聊天室
                item {
                    // The chat-room banner is emitted only for a non-null, non-empty group id. Its
                    // height follows its width through aspectRatio(5.516129f); for example, a 320
                    // dp wide banner is about 58 dp tall.
                    if (!detail.mapChatroomImGroupId.isNullOrEmpty()) {
                        VerticalSpace(height = 7f.dp)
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
                            // The click modifier comes before padding, so the padded area is
                            // clickable too. The event name and a map holding the map id are
                            // passed to the click modifier along with the handler.
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .align(Alignment.CenterEnd)
                                    .shSingleNoRippleClickable("MAP_DETAIL_CHAT_ROOM_CLICK", mutableMapOf("mapId" to detail.id)) {
                                        // Navigation sits inside the callback handed to
                                        // joinChatRoom, so it runs only when that callback is
                                        // invoked. A null map id is passed as an empty string. The
                                        // chat route takes the conversation id derived from
                                        // mapChatroomImGroupId.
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
                                // The online count comes from the chatRoomMemberCount parameter,
                                // not from the detail, so it updates independently of a detail
                                // reload.
                                Text(
                                    text = "${chatRoomMemberCount} 人在线",
                                    color = colorAEAEAE,
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }
                }
                item {
                    // Emits nothing for test maps, because ActiveAndNoticeItem returns before
                    // drawing anything.
                    ActiveAndNoticeItem(detail, navController, diamonds, viewModel, onSign)
                }
                //地图介绍
                item {
                    VerticalSpace(height = 8f.dp)
                    // The basic description is always shown, with an empty string when null. The
                    // victory-condition and advanced-description blocks, each with its own
                    // subtitle, appear only when their text is non-empty.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ZjmsPlatformTheme.colors.largeCardBackground)
                            .padding(vertical = 12f.dp)
                    ) {
                        ModuleTitle(
                            modifier = Modifier.padding(start = 16f.dp),
                            title = "地图介绍"
                        )
                        VerticalSpace(11f.dp)
                        SecondTitle(
                            Modifier.padding(start = 16f.dp),
                            title = "基本说明"
                        )
                        MapIntroduce(detail.mapBaseInfo ?: "")
                        if (!detail.victoryCondition.isNullOrEmpty()) {
                            SecondTitle(
                                Modifier.padding(start = 16f.dp),
                                title = "胜利条件"
                            )
                            MapIntroduce(detail.victoryCondition ?: "")
                        }
                        if (!detail.advancedDescription.isNullOrEmpty()) {
                            SecondTitle(
                                Modifier.padding(start = 16f.dp),
                                title = "进阶说明"
                            )
                            MapIntroduce(detail.advancedDescription ?: "")
                        }
                    }
                }
                //地图评论
                item(key = "comment") {
                    // A fixed key ties this item's remembered state to the comment section rather
                    // than to its position in the list.
                    CommentItem(navController, detail, serviceTime, goCommentTab)
                }
            }
        }
        //底部按钮状态
        mapDetail?.let { detail ->
            MapBottomButton(
                mapInfo = downloadInfo,
                downloadStatus = detailMapDownloadStatus,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                    .padding(start = 8.dp, end = 14.dp, top = 7.dp, bottom = 11.dp),
                loginStatus = loginStatus,
                followed = detail.isCollect == true,
                isTestMap = detail.isTestMap == true,
                estimatedOnlineTime = detail.estimatedOnlineTime ?: 0,
                testStatus = MapTestStatus.entries.firstOrNull{it.code == detail.testStatus} ?: MapTestStatus.APPLICABLE,
                mapStates = detail.states ?: MapStates.OFFLINE.states,
                onMapOffCallback = onMapOffCallback,
                onFollow = onFollow,
                onQuickJoin = onQuickJoin,
                onCreateRoom = onCreateRoom,
                onApplyTest = onApplyTest,
                onRealNameAuth = onRealNameAuth,
                onDownloadStart = onDownloadStart
            )
        }
    }
}

/**
 * 基本信息
 */
@Composable
private fun LazyItemScope.BasicInfoItem(
    detail: MapDetail,
    scope: CoroutineScope,
    state: LazyListState,
    onLike: () -> Unit,
    onAuthorClick: () -> Unit,
    onReservation: () -> Unit,
    model: MapBasicInfoViewModel,
    controller: NavHostController,
) {
    // Converts the nullable detail fields into the plain strings and flags that MapBasicInfo
    // expects, so the shared component never sees null for these values.
    val modifier = Modifier.padding(start = 17.dp, top = 12.dp, end=17.dp,)
    val name = detail.name ?: ""
    // An unknown or null type code falls back to MapType.OTHER, and the text of the matched entry
    // is displayed.
    val type = (MapType.entries.firstOrNull { it.type == detail.type } ?: MapType.OTHER).text
    val tags = detail.tags
    val version = detail.versionNum ?: ""
    // A missing size is formatted as 0, so the size line is always filled.
    val size = FormatUtils.formatFileSize(detail.size ?: 0L)
    val authorName = detail.authorName ?: ""
    val onlineTime= detail.onlineTime ?: 0L
    val score = detail.mapComment?.averageScore ?: 0.0
    // Only a positive average counts as a score. For example, 4.5 is shown as "4.5", while null,
    // 0.0 or anything below zero shows the no-score text.
    val scoreStr = if (score > 0.0) "${detail.mapComment?.averageScore}" else "暂无评分"
    // A null comment count is shown as 0 people rated.
    val peopleStr= "${detail.mapComment?.commentCount ?: 0}人评分"
    val recommendNum= "${detail.recommendNum ?: 0}"
    val isRecommend = detail.isRecommend ?: false
    val testMap = detail.isTestMap ?: false
    val hasAppointmentMap = detail.hasAppointmentMap ?: false
    val testTime = detail.testTime

    // onScoreClick launches animateScrollToItem(0) in the page scope, which scrolls the shared
    // list back to its first item. onUpdateDescClick toggles the flag that MapBasicInfoPage reads
    // to show the dialog. onPropManagementClick posts a toast event and then navigates with the
    // map id, or with an empty id when it is null.
    MapBasicInfo(
        modifier = modifier,
        mapName = name,
        mapType=type,
        tags=tags,
        version=version,
        size=size,
        authorName = authorName,
        onlineTime = onlineTime,
        score=scoreStr,
        numberOfScore=peopleStr,
        numberOfLike=recommendNum,
        isRecommend=isRecommend,
        isTestMap=testMap,
        testTime = testTime,
        hasAppointmentMap=hasAppointmentMap,
        onScoreClick = { scope.launch { state.animateScrollToItem(0) } },
        onLike = onLike,
        onAuthorClick = onAuthorClick,
        onUpdateDescClick = { model.dispatch(MapBasicInfoUiIntent.SwitchUpdateDescDialogStatus) },
        onReservation = onReservation,
        onPropManagementClick = {
            postEventValue("Base.ShowToast", ToastData.Info("点击了"))
            controller.navigate("/map/PropManagement?id=${detail.id ?: ""}")
        },
    )
}
/**
 * 活动和公告
 */
@Composable
private fun ActiveAndNoticeItem(
    detail: MapDetail,
    controller: NavHostController,
    list: List<MapDetailDiamond>,
    model: MapBasicInfoViewModel,
    onSign: () -> Unit,
) {
    // Test maps get no welfare section at all, not even the spacer below.
    if (detail.isTestMap == true) {
        return
    }
    // Any positive task count turns on the red dot; ActiveAndNotice shows it only on the task
    // entry.
    val isShowRed = model.viewStates.taskRed > 0

    VerticalSpace(12.dp)
    ActiveAndNotice(
        navHostController = controller,
        mapId = detail.id,
        mapName = detail.name,
        diamonds = list,
        showTaskRed = isShowRed,
        onSign = onSign
    )


}

/**
 * 用户点评
 */
@Composable
private fun CommentItem(
    controller: NavHostController,
    detail: MapDetail,
    serviceTime: Long,
    goCommentTab: () -> Unit,
) {
    // Wraps the comment block in 8 dp above and 16 dp below. Null id, name and icon become empty
    // strings, while mapComment stays nullable so MapComment can decide whether to show the
    // comment body.
    VerticalSpace(8.dp)
    MapComment(
        controller,
        detail.id ?: "",
        detail.name ?: "",
        detail.icon ?: "",
        serviceTime,
        detail.mapComment,
        goCommentTab
    )
    VerticalSpace(16.dp)
}

// Row of the player's map statistics; the level item expands to show experience details.
@Composable
private fun MapStatistics(
    modifier: Modifier = Modifier,
    detail: MapDetail?,
    hasExpBook: Boolean,
    loginStatus: Boolean,
    onLevelExpAdd: () -> Unit,
) {
    // Read here, outside the popup lambda, so the popup can load the experience background
    // drawable through ContextCompat.
    val context = LocalContext.current
    Log.e("TAG", "MapStatistics")
    // Uses plain remember, so the popup flag resets to closed whenever this list item is disposed
    // and composed again.
    var expanded by remember {
        mutableStateOf(false)
    }
    // All four items take weight 1f and share the width equally, with 3 dp gaps. Heat shows the
    // formatted popularity score, or an empty string when it is missing. The rank item uses
    // rankName as its title, falling back to the default text, and shows "# n" or the not-ranked
    // text when rankNum is null.
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top
    ) {
        //我的游戏时长
        MapStatisticsItem(
            Modifier
                .weight(1f)
                .fillMaxHeight(),
            "我的${CommonConfig.GAME_TEXT}时长",
            if (loginStatus) "${FormatUtils.formatHour(detail?.dameDuration ?: 0L)}h" else "登录后显示",
            fontSize = if (loginStatus) 14.sp else 12.sp
        )
        //我的地图等级
        val onExpandClick = remember {
            {
                // Remembered without keys. It reads and writes the delegated state, so the same
                // lambda keeps toggling correctly across recompositions.
                expanded = !expanded
            }
        }
        // The level item is clickable only when logged in; when logged out, the progress bar,
        // popup and toggle are all absent. The plus button shows when hasExpBook is true and
        // expToTop is not 0. A null expToTop or a null detail also counts as not 0, so the plus
        // appears whenever hasExpBook holds.
        MapStatisticsItem(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickable(loginStatus, onClick = onExpandClick),
            "我的地图等级",
            if (loginStatus) "Lv.${detail?.grade ?: 0}" else "登录后显示",
            fontSize = if (loginStatus) 14.sp else 12.sp,
            middleContent = if (loginStatus) {{
                // expPercentage is a string parsed with toFloat, so it must be numeric, for
                // example "0.35" for a bar 35% full. Material3 reads progress in the 0 to 1 range,
                // and the empty drawStopIndicator lambda draws no end marker.
                LinearProgressIndicator(
                    progress = remember(detail) {
                        { (detail?.expPercentage ?: "0").toFloat() }
                    },
                    modifier = Modifier
                        .width(59.dp)
                        .height(2.dp),
                    color = color00FFD2,
                    trackColor = Color.Black,
                    strokeCap = StrokeCap.Square,
                    gapSize = (-2).dp,
                    drawStopIndicator = {}
                )
            }} else null,
            popupContent = if (loginStatus){{
                //当前经验
                Column(
                    modifier = Modifier
                        .paint(
                            rememberDrawablePainter(
                                ContextCompat.getDrawable(
                                    context,
                                    MDR.mipmap.game_bg_map_xp
                                )
                            ), contentScale = ContentScale.FillBounds
                        )
                        .padding(horizontal = 12.dp)
                ) {
                    // The popup opens while expanded is true and closes through popupDismiss,
                    // which sets the flag back to false.
                    VerticalSpace(10.dp)
                    //当前经验值：xxxx xp
                    Text(
                        "当前经验值：${detail?.currentExp ?: 0} xp",
                        color = Color.White,
                        fontSize = 10.sp
                    )
                    // The remaining XP is maxExp minus currentExp, clamped at 0. For example, 1000
                    // and 350 give 650, while 1000 and 1200 give 0 rather than a negative number.
                    VerticalSpace(6.dp)
                    //距离下一等级还需要：xxxx xp
                    Text(
                        "距离下一等级还需要：${
                            if ((detail?.maxExp
                                    ?: 0) - (detail?.currentExp ?: 0) < 0
                            ) 0 else (detail?.maxExp ?: 0) - (detail?.currentExp
                                ?: 0)
                        } xp",
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }} else null,
            showPopup = expanded,
            popupDismiss = remember { { expanded = false } },
            showPlus = detail?.expToTop != 0 && hasExpBook,
            plusClick = remember(onLevelExpAdd) { { onLevelExpAdd() } }
        )
        //地图热度
        MapStatisticsItem(
            Modifier
                .weight(1f)
                .fillMaxHeight(),
            "地图热度",
            "${detail?.popularityScore?.formatBigNumber() ?: ""}",
        )
        //地图排行
        MapStatisticsItem(
            Modifier
                .weight(1f)
                .fillMaxHeight(),
            detail?.rankName ?: "地图排行",
            "${if (detail?.rankNum == null) "未上榜" else "# ${detail.rankNum}"}"
        )
    }
}

// Read and write the boolean flag held in Compose state for the map statistics section.
private fun readMapStatisticsFlag(state: MutableState<Boolean>): Boolean {
    // Reads the current value; callers reading it inside composition are recomposed when it
    // changes.
    return state.value
}

/**
 * Assigning to the state's value notifies its readers, so composables that read this flag are
 * recomposed.
 */
private fun writeMapStatisticsFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * 福利活动卡片：按地图配置的入口逐个展示，
 * 根据入口类型与是否可点击，跳转对应页面或提示未开放
 */
@Composable
private fun ActiveAndNotice(
    navHostController: NavHostController = rememberNavController(),
    mapId: String? = null,
    mapName: String? = null,
    diamonds: List<MapDetailDiamond>? = null,
    showTaskRed: Boolean = false,
    onSign: () -> Unit
) {
    // clip is applied before background, so the card colour is cut to the rounded top corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 17.dp, topEnd = 17.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(vertical = 12.dp)
    ) {
        ModuleTitle(Modifier.padding(start = 16.dp), "福利活动")
        VerticalSpace(10.dp)
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Emits one entry per diamond, and each takes an equal share of the row through weight
            // 1f. A null or empty list leaves only the title and an empty row.
            diamonds?.forEach { diamond ->
                ActiveAndNoticeItem(
                    diamond.name,
                    Modifier.weight(1f),
                    // 任务红点只显示在任务入口上
                    if (diamond.type == MapDiamond.TASK) showTaskRed else false,
                    diamond.icon,
                    diamond.clickable,
                ) {
                    // Every branch first checks diamond.clickable. A clickable entry performs its
                    // action, and a non-clickable one posts a toast naming the closed feature. Any
                    // type with no matching branch does nothing on tap.
                    when (diamond.type) {
                        MapDiamond.SIGN -> {
                            if (diamond.clickable) {
                                onSign()
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图签到"))
                            }
                        }

                        MapDiamond.TASK -> {
                            if (diamond.clickable) {
                                // mapId and mapName are written into the query string as they are,
                                // so a null value appears as the text null.
                                navHostController.navigate("/map/MapTask?id=$mapId&name=$mapName")
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图任务"))
                            }
                        }

                        MapDiamond.TREASURE_CHEST -> {
                            if (diamond.clickable) {
                                // The token is read from shared preferences at tap time, with an
                                // empty default. An empty token posts a login event instead of
                                // navigating, so the treasure page opens only for a stored,
                                // non-empty token.
                                val token by SPreference(CommonSPKeys.TOKEN.key, "")
                                // 未登录时先拉起登录
                                if (token.isEmpty()) {
                                    postEventValue("Base.Login", true)
                                } else {
                                    // The map id is appended as a query parameter to the route
                                    // built by CreateRouteUtils.mapTreasureBox().
                                    navHostController.navigate(CreateRouteUtils.mapTreasureBox() + "?id=$mapId")
                                }
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放宝箱活动"))
                            }
                        }

                        MapDiamond.MALL -> {
                            if (diamond.clickable) {
                                // Only the mall entry navigates through navigateWithIntercept; the
                                // other entries call navigate directly. A null id is passed as an
                                // empty string.
                                navHostController.navigateWithIntercept(CreateRouteUtils.mapStore(mapId ?: ""))
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图商店"))
                            }
                        }

                        MapDiamond.POINTS_LOTTERY -> {
                            if (diamond.clickable) {
                                // mapName is passed on unchanged and may be null, while a null
                                // mapId becomes an empty string.
                                navHostController.navigate(
                                    CreateRouteUtils.mapPointsLottery(mapId ?: "", mapName)
                                )
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放抽奖活动"))
                            }
                        }
                    }
                }
            }
        }
    }
}

// Comment block: a titled row with a help icon that opens the score explanation,
// followed by the map comment page when a comment exists.
@Composable
private fun MapComment(
    controller: NavHostController,
    mapId: String,
    mapName: String,
    mapIcon: String,
    serviceTime: Long,
    mapComment: MapCommentBean?,
    goCommentTab: () -> Unit
) {
    // The header row is always drawn, and the comment body below it appears only when mapComment
    // is non-null.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = ZjmsPlatformTheme.colors.largeCardBackground)
                .padding(top = 11.dp, bottom = 21.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ModuleTitle(
                modifier = Modifier.padding(start = 16.dp), title = "玩家点评"
            )
            FullScreenHorizontalSpace()
            // Only the 13 dp icon has a click handler; the label text next to it does not respond
            // to taps. Tapping opens the web page route with the explanation URL from
            // CommonConfig.
            ShIcon(
                painter = painterResource(R.mipmap.game_icon_comment_hint),
                modifier = Modifier
                    .size(13.dp)
                    .shSingleClickable {
                        controller.navigate("webPage?title=评分说明&url=${CommonConfig.EVALUATE_EXPLAIN_URL}")
                    })
            HorizontalSpace(6.dp)
            Text(
                text = "评分说明", color = ZjmsPlatformTheme.colors.text5Color, fontSize = 12.sp
            )
            HorizontalSpace(16.dp)
        }
        mapComment?.let {
            // The trailing lambda forwards to goCommentTab, so actions inside the comment page can
            // switch the caller to the comment tab.
            MapCommentPage(
                controller,
                true,
                mapName,
                mapIcon,
                mapId,
                serviceTime,
                it,
                { goCommentTab() }
            )
        }
    }
}

// One active or notice item: a titled, tappable icon (grey when not clickable),
// with an optional red dot in the top end corner.
@Composable
private fun ActiveAndNoticeItem(
    title: String,
    modifier: Modifier = Modifier,
    showRed: Boolean = false,
    @DrawableRes icon: Int,
    clickable: Boolean,
    onClick: () -> Unit
) {
    // The caller's modifier is applied first, so its weight sizes the box. The click handler is
    // attached whether or not the entry is clickable, which lets onClick show the closed-feature
    // toast for disabled entries.
    Box(
        modifier = Modifier
            .then(modifier)
            .shSingleNoRippleClickable(
                "MAP_DETAIL_DIAMOND_CLICK", mutableMapOf("name" to title)
            ) {
                onClick()
            }, contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The height follows the width through aspectRatio(0.9137931f); for example, a 53 dp
            // wide icon is about 58 dp tall. Clickable icons are drawn without any colour filter.
            Image(
                painter = painterResource(id = icon),
                contentDescription = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.9137931f, false),
                colorFilter = if (clickable)
                    null
                else {
                    val colorMatrix = ColorMatrix().apply { setToSaturation(0f) } // 设置饱和度为0实现灰度
                    ColorFilter.colorMatrix(colorMatrix)
                },
            )
            // The title is painted with a vertical gradient from ColorA1FFF7 at the top to white
            // at the bottom. It is limited to one line and ends with an ellipsis when too long.
            Text(
                text = title,
                style = TextStyle(
                    brush = Brush.verticalGradient(
                        listOf(
                            ColorA1FFF7,
                            Color.White
                        )
                    )
                ),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Drawn after the column inside the same Box, so the 7 dp red dot sits on top of the icon
        // at the top end corner.
        if (showRed) {
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(CircleShape)
                    .background(color = ColorCD2E2E)
                    .align(Alignment.TopEnd)
            )
        }
    }
}

/**
 * Emits a title and a content text with the same gradient style but no container of its own. How
 * the two texts are laid out therefore depends on the caller's parent; a Column, for example,
 * stacks them.
 */
@Composable
fun ReportBaseInfo(
    title: String,
    content: String,
) {
    Text(
        modifier = Modifier,
        text = title,
        style = TextStyle(
            brush = Brush.verticalGradient(
                listOf(
                    ColorA1FFF7,
                    Color.White
                )
            )
        ),
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium
    )
    // The 2 dp top padding separates the content text from the title when the parent stacks them
    // vertically.
    Text(
        modifier = Modifier.padding(top = 2.dp),
        text = content,
        style = TextStyle(
            brush = Brush.verticalGradient(
                listOf(
                    ColorA1FFF7,
                    Color.White
                )
            )
        ),
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium
    )
}
