/*
 * Renders a community picker that works in two modes, chosen by model.isSelect(). In select mode,
 * tapping a community hands its CommunityInfo back to the previous back stack entry under the
 * "data" key and pops this page. Otherwise a tap opens that community's map detail, unless edit
 * mode is on. Every user action becomes an intent passed to model.dispatch, and the page redraws
 * from model.viewStates, which holds the four lists plus the isEdit and isSearchStatus flags. A
 * follow-change event reloads the visible list, a CommunityInfo arriving on this entry's own
 * savedStateHandle is passed one level further up, and hot and all grid cells write one browse log
 * per position the first time their positioning callback reports true.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.sh.baseui.layout.VerticalGrid
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.onShGloballyPositioned
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.CommonPageWithBgTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdcommunity.ui.component.CommunityItem
import com.sh.mdcommunity.viewmodel.SelectCommunityIntent
import com.sh.mdcommunity.viewmodel.SelectCommunityViewModel

/**
 * Reads viewStates directly during composition, so each recomposition re-evaluates the mode
 * checks, section visibility and edit badges below. The default model comes from hiltViewModel,
 * which scopes it to the current navigation destination.
 */
@Composable
fun SelectCommunityPage(
    navHostController: NavHostController,
    model: SelectCommunityViewModel = hiltViewModel()
) {
    // The host view is passed to every onShGloballyPositioned call in the hot and all grids, and
    // that call's boolean result gates the browse log.
    val view = LocalView.current


    // Maps a hot-grid position to the time its browse log was written. Because remember has no
    // key, the map survives recompositions and list reloads, so each index logs at most once while
    // the page stays in composition. For example, index 3 logs on its first true report and is
    // skipped afterwards, even if a reload puts a different community at index 3.
    val hotRecordMap = remember {
        mutableMapOf<Int, Long>()
    }

    // Same per-position, log-once record for the all-communities grid. It is kept apart from
    // hotRecordMap so that equal indices in the two grids do not suppress each other's logs.
    val allRecordMap = remember {
        mutableMapOf<Int, Long>()
    }

    // Holds the search box value; its text is read when the search label is tapped and again when
    // a follow-change event re-runs the search.
    val searchText = rememberTextFieldValue()

    // The lifecycle owner scopes the follow-change subscription started below.
    val lifecycleOwner = LocalLifecycleOwner.current

    //社区关注状态变化时刷新数据
    LaunchedEffect(Unit) {
        // Started once per composition because of the Unit key. On each follow-change event it
        // reloads whichever list is showing: it re-queries with the current box text while
        // searching and dispatches InitDataIntent otherwise.
        lifecycleOwner.observeEvent<CommunityInfo>(eventName = "community_follow_changed"){
            // isSearchStatus and the box text are read when the event arrives, not when the effect
            // started, so the reload matches the mode the user is in at that moment.
            if (model.viewStates.isSearchStatus){
                model.dispatch(SelectCommunityIntent.SearchCommunities(searchText.value.text))
            }else{
                model.dispatch(InitDataIntent())
            }
        }
    }

    // Runs once when the page enters composition. It wires up the result relay on this entry's
    // saved state, sends the open log, and undoes the subscription in onDispose.
    DisposableEffect(Unit) {
        // Captured once so that registering and removing the observer both act on this page's own
        // entry, even after navigation changes currentBackStackEntry.
        val backStackEntry = navHostController.currentBackStackEntry

        // Fires whenever a CommunityInfo is set under "data" on this entry's savedStateHandle.
        // Outside select mode the value is left in place and nothing else happens.
        val lifecycleObserver = Observer<CommunityInfo> { communityInfo ->
            if (model.isSelect()) {
                // Passes the received community one level further up, so a value handed back to
                // this page travels on to the page that opened it.
                navHostController.previousBackStackEntry?.savedStateHandle?.set(
                    "data",
                    communityInfo
                )

                // Clears the key on this entry so the handed-on value is not kept in its saved
                // state.
                backStackEntry?.savedStateHandle?.remove<CommunityInfo>("data")

                // Popping has to come after both handle writes, because once this entry is popped,
                // previousBackStackEntry would resolve to a different entry.
                navHostController.popBackStack()
            }
        }

        // getLiveData creates the key's LiveData if it is missing. Using the back stack entry as
        // lifecycle owner means values are delivered only while that entry is at least started.
        backStackEntry?.savedStateHandle?.getLiveData<CommunityInfo>("data")?.run {
            observe(backStackEntry, lifecycleObserver)
        }


        // Sent once each time the page enters composition, not on every recomposition, because the
        // effect key is Unit.
        model.dispatch(ReportLogIntent("SELECT_COMMUNITY_OPEN"))
        onDispose {
            // getLiveData returns the same instance for the same key, so this detaches the
            // observer registered above and keeps it from outliving the composition.
            backStackEntry?.savedStateHandle?.getLiveData<CommunityInfo>("data")?.removeObserver(lifecycleObserver)
        }
    }

    // The back button logs under backLogClick.
    CommonPageWithBgTitle(
        navHostController = navHostController,
        title = "社区偏好",
        backIcon = com.sh.bridge.R.mipmap.ic_close,
        backLogClick = "SELECT_COMMUNITY_BACK_CLICK",
    ) {
        // The whole page is one scrolling column, so the search row, headers and grids stack and
        // scroll together.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(16.dp)

            // Search row: a 16dp leading gap, the weighted search pill, then the tappable search
            // label.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                HorizontalSpace(16.dp)
                // The pill takes whatever width is left after the fixed leading gap and the search
                // label; its 27dp height is clipped to a 13dp corner radius.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(27.dp)
                        .clip(RoundedCornerShape(13.dp))
                        .background(ZjmsPlatformTheme.colors.editBackground)
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ShIcon(
                        painterResource(id = com.sh.bridge.R.mipmap.icon_search),
                        Modifier.size(16.dp)
                    )
                    HorizontalSpace(8.dp)
                    // Typed text passes through MaxLengthByteFilter(20) and NoInputSpaceFilter
                    // before reaching searchText; the field is single-line and the keyboard shows
                    // a search action.
                    EditText(
                        value = searchText.value,
                        onValueChange = {
                            searchText.value = it
                            if (it.text.isEmpty()){
                                // Emptying the box by editing leaves search mode at once, which
                                // brings back the hot and all sections without dispatching a new
                                // query.
                                model.dispatch(SelectCommunityIntent.ChangeSearchStatus(false))
                            }
                        },
                        Modifier.weight(1f),
                        textStyle = TextStyle.Default.copy(
                            color = ZjmsPlatformTheme.colors.textPrimary,
                            fontSize = 14.sp
                        ),
                        filters = mutableListOf<InputFilter>(
                            MaxLengthByteFilter(20),
                            NoInputSpaceFilter()
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Search
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(
                            value = ZjmsPlatformTheme.colors.cursor
                        ),
                        placeholder = {}
                    )
                    // The clear button exists only while there is text, so it is never shown for
                    // an already empty box.
                    if (searchText.value.text.isNotEmpty()) {
                        Box(
                            modifier = Modifier
                                .padding(6.dp)
                                .shSingleClickable {
                                    // Assigning a fresh TextFieldValue resets text, selection and
                                    // composition together; the page then leaves search mode, just
                                    // as emptying the box by hand does.
                                    searchText.value = TextFieldValue()
                                    model.dispatch(SelectCommunityIntent.ChangeSearchStatus(false))
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            ShIcon(
                                painterResource(id = com.sh.bridge.R.mipmap.main_icon_clear_edit),
                                Modifier.size(16.dp)
                            )
                        }
                    }
                }

                // The search label is the only control here that runs a query.
                Text(
                    text = "搜索",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .shSingleClickable {
                            // The query is dispatched first and search mode is switched on second.
                            // Tapping with an empty box still dispatches both, sending "" as the
                            // query.
                            model.dispatch(
                                SelectCommunityIntent.SearchCommunities(
                                    searchText.value.text
                                )
                            )
                            model.dispatch(SelectCommunityIntent.ChangeSearchStatus(true))
                        }
                        .padding(start = 10.dp, end = 17.dp),
                    color = color49A984,
                    fontSize = 18.sp
                )
            }

            VerticalSpace(20.dp)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = "我的社区",
                    modifier = Modifier.weight(1f),
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 15.sp
                )

                // The label and edit mode both come from isEdit. Toggling shows or hides the
                // follow and unfollow badges and stops normal taps from opening map detail.
                Text(
                    text = if (model.viewStates.isEdit) "完成" else "编辑",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .shSingleClickable {
                            model.dispatch(SelectCommunityIntent.ChangeManagerStatus)
                        },
                    color = color49A984,
                    fontSize = 13.sp
                )

            }

            VerticalSpace(10.dp)

            // A null list renders nothing, and a list of exactly one item renders Empty instead of
            // a grid. Two or more items render in rows of five columns.
            model.viewStates.myCommunities?.run {
                if (size == 1){
                    Empty()
                }else{
                    VerticalGrid(
                        columns = 5,
                        modifier = Modifier
                            .padding(start = 17.dp, end = 15.dp)
                            .fillMaxWidth(),
                        verticalSpace = 12.dp,
                        horizontalSpace = 14.dp
                    ) {
                        forEach {info->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .shSingleClickable {
                                        // A communityId of "-1" marks a cell that opens the full
                                        // my-community list and passes on whether this page is in
                                        // select mode; that cell never selects a community and
                                        // never shows an unfollow badge.
                                        if (info.communityId == "-1") {
                                            navHostController.navigate("/community/MyCommunity?isSelect=${model.isSelect()}")
                                        }else{
                                            // In select mode the tapped info is written to the
                                            // previous entry's "data" key and this page pops, so
                                            // the caller reads it from its own savedStateHandle.
                                            // Edit mode does not block this branch.
                                            if (model.isSelect()) {
                                                navHostController.previousBackStackEntry?.savedStateHandle?.set(
                                                    "data",
                                                    info
                                                )
                                                navHostController.popBackStack()
                                            } else {
                                                // Outside select mode, a tap in edit mode does
                                                // nothing, leaving the badge as the only action.
                                                // When detail does open, a null mapId is passed as
                                                // "".
                                                if (!model.viewStates.isEdit){
                                                    navHostController.navigate(
                                                        CreateRouteUtils.mapDetail(
                                                            info.mapId ?: "",
                                                            MapDetailIndex.COMMUNITY
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                CommunityItem(info = info)
                                // The unfollow badge appears on every cell except "-1" while
                                // editing.
                                if (model.viewStates.isEdit && info.communityId != "-1") {
                                    ShIcon(
                                        painterResource(id = com.sh.mdcommunity.R.mipmap.community_ic_unfollow),
                                        Modifier
                                            .size(17.dp)
                                            .align(alignment = Alignment.TopEnd)
                                            .shSingleClickable {
                                                // Dispatches FollowCommunity with false to unfollow;
                                                // a null communityId is sent as "".
                                                model.dispatch(
                                                    SelectCommunityIntent.FollowCommunity(
                                                        info.communityId ?: "",
                                                        false
                                                    )
                                                )
                                            }
                                    )
                                }
                            }
                        }
                    }
                }
            }
            //热门社区
            VerticalSpace(20.dp)

            // While isSearchStatus is true, the hot and all sections are replaced by search
            // results. Both if blocks test the same flag, so exactly one of the two sets is drawn.
            if (!model.viewStates.isSearchStatus) {
                Text(
                    text = "热门社区",
                    modifier = Modifier
                        .padding(start = 17.dp),
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                VerticalSpace(10.dp)

                // A null hot list hides the grid but keeps its header and spacing.
                model.viewStates.hotCommunities?.run {
                    VerticalGrid(
                        columns = 5,
                        modifier = Modifier
                            .padding(start = 17.dp, end = 15.dp)
                            .fillMaxWidth(),
                        verticalSpace = 12.dp,
                        horizontalSpace = 14.dp,
                    ) {
                        // forEachIndexed supplies the position that is used as the key in
                        // hotRecordMap.
                        forEachIndexed { index, info ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .onShGloballyPositioned(view){
                                        // A position is logged only on the first true report, so
                                        // scrolling a cell away and back does not log it again.
                                        if (it && !hotRecordMap.containsKey(index)){
                                            hotRecordMap[index] = System.currentTimeMillis()
                                            // The timestamp just stored becomes the log's second
                                            // field as a decimal string, so a stored 123 becomes
                                            // "123". The mapId is read from the current
                                            // hotCommunities at that index, not from the captured
                                            // info, and falls back to "" when absent.
                                            val log = UploadLog("MAP_BROWSE_RECORD", hotRecordMap[index].toString(), LogParam(model.viewStates.hotCommunities?.get(index)?.mapId?:"",MapLogPageType.COMMUNITY_HOT.type))
                                            // The log is serialised with Gson and handed to
                                            // MapBrowseLogManager.saveDataToFile directly inside
                                            // the positioning callback.
                                            val logJson = Gson().toJson(log)
                                            MapBrowseLogManager.saveDataToFile(logJson)
                                        }
                                    }
                                    .shSingleClickable(
                                        if (!model.isSelect()) "MAP_ITEM_CLICK" else null,
                                        mutableMapOf(
                                            "mapId" to info.mapId,
                                            "pageType" to MapLogPageType.COMMUNITY_HOT.type,
                                        )
                                    ) {
                                        // Follows the same select, edit and detail branching as
                                        // the my-community grid, but with no "-1" case. The click
                                        // log key is passed only outside select mode, with mapId
                                        // and the hot page type as parameters.
                                        if (model.isSelect()) {
                                            navHostController.previousBackStackEntry?.savedStateHandle?.set(
                                                "data",
                                                info
                                            )
                                            navHostController.popBackStack()
                                        } else {
                                            if (!model.viewStates.isEdit){
                                                navHostController.navigate(
                                                    CreateRouteUtils.mapDetail(
                                                        info.mapId ?: "",
                                                        MapDetailIndex.COMMUNITY
                                                    )
                                                )
                                            }
                                        }
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                CommunityItem(info = info)
                                // The follow badge appears only on hot items not yet followed, and
                                // only in edit mode; it dispatches FollowCommunity with true.
                                if (!info.attention && model.viewStates.isEdit) {
                                    ShIcon(
                                        painterResource(id = com.sh.mdcommunity.R.mipmap.community_ic_follow),
                                        Modifier
                                            .size(17.dp)
                                            .align(alignment = Alignment.TopEnd)
                                            .shSingleClickable {
                                                model.dispatch(
                                                    SelectCommunityIntent.FollowCommunity(
                                                        info.communityId ?: "",
                                                        true
                                                    )
                                                )
                                            }
                                    )
                                }
                            }
                        }
                    }
                }



                VerticalSpace(20.dp)

                // The all-communities section is also shown only outside search mode.
                Text(
                    text = "所有社区",
                    modifier = Modifier
                        .padding(start = 17.dp),
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                VerticalSpace(10.dp)


                // Same layout as the hot grid, but its browse logs are keyed in allRecordMap and
                // tagged with the all page type.
                model.viewStates.allCommunities?.run {
                    VerticalGrid(
                        columns = 5,
                        modifier = Modifier
                            .padding(start = 17.dp, end = 15.dp)
                            .fillMaxWidth(),
                        verticalSpace = 12.dp,
                        horizontalSpace = 14.dp
                    ) {
                        forEachIndexed { index, info ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .onShGloballyPositioned(view){
                                        // No communityId check is made here, so the "-1" cell
                                        // writes a browse record like any other position, using
                                        // its mapId or "".
                                        if (it && !allRecordMap.containsKey(index)){
                                            allRecordMap[index] = System.currentTimeMillis()
                                            val log = UploadLog("MAP_BROWSE_RECORD", allRecordMap[index].toString(), LogParam(model.viewStates.allCommunities?.get(index)?.mapId?:"",MapLogPageType.COMMUNITY_ALL.type))
                                            val logJson = Gson().toJson(log)
                                            MapBrowseLogManager.saveDataToFile(logJson)
                                        }
                                    }
                                    .shSingleClickable(
                                        if (!model.isSelect() && info.communityId != "-1") "MAP_ITEM_CLICK" else null,
                                        mutableMapOf(
                                            "mapId" to info.mapId,
                                            "pageType" to MapLogPageType.COMMUNITY_ALL.type,
                                        )
                                    ) {
                                        // The "-1" cell opens the full all-community list with the
                                        // select flag and, as set just above, gets no click log
                                        // key. Every other cell follows the select, edit and
                                        // detail branching.
                                        if (info.communityId == "-1") {
                                            navHostController.navigate("/community/AllCommunity?isSelect=${model.isSelect()}")
                                        } else {
                                            if (model.isSelect()) {
                                                navHostController.previousBackStackEntry?.savedStateHandle?.set(
                                                    "data",
                                                    info
                                                )
                                                navHostController.popBackStack()
                                            } else {
                                                if (!model.viewStates.isEdit) {
                                                    navHostController.navigate(
                                                        CreateRouteUtils.mapDetail(
                                                            info.mapId ?: "",
                                                            MapDetailIndex.COMMUNITY
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                CommunityItem(info = info)
                                // The follow badge appears on unfollowed cells in edit mode,
                                // excluding the "-1" cell.
                                if (!info.attention && model.viewStates.isEdit && info.communityId != "-1") {
                                    ShIcon(
                                        painterResource(id = com.sh.mdcommunity.R.mipmap.community_ic_follow),
                                        Modifier
                                            .size(17.dp)
                                            .align(alignment = Alignment.TopEnd)
                                            .shSingleClickable {
                                                model.dispatch(
                                                    SelectCommunityIntent.FollowCommunity(
                                                        info.communityId ?: "",
                                                        true
                                                    )
                                                )
                                            }
                                    )
                                }
                            }
                        }
                    }
                }
            }
            //显示搜索结果
            if (model.viewStates.isSearchStatus) {
                // Search results reuse the all-communities header; they write no browse logs and
                // pass no click log key.
                Text(
                    text = "所有社区",
                    modifier = Modifier
                        .padding(start = 17.dp),
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                VerticalSpace(10.dp)


                // A null list shows only the header, and no Empty placeholder is drawn for an
                // empty one.
                model.viewStates.searchCommunities?.run {
                    VerticalGrid(
                        columns = 5,
                        modifier = Modifier
                            .padding(start = 17.dp, end = 15.dp)
                            .fillMaxWidth(),
                        verticalSpace = 12.dp,
                        horizontalSpace = 14.dp
                    ) {
                        // Search cells have no "-1" special case, so every cell goes through the
                        // select or detail branch.
                        forEach { info ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .shSingleClickable {
                                        // Same rule as the other grids: hand the info back and pop
                                        // in select mode, otherwise open map detail only when not
                                        // editing.
                                        if (model.isSelect()) {
                                            navHostController.previousBackStackEntry?.savedStateHandle?.set(
                                                "data",
                                                info
                                            )
                                            navHostController.popBackStack()
                                        } else {
                                            if (!model.viewStates.isEdit) {
                                                navHostController.navigate(
                                                    CreateRouteUtils.mapDetail(
                                                        info.mapId ?: "",
                                                        MapDetailIndex.COMMUNITY
                                                    )
                                                )
                                            }
                                        }
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                CommunityItem(info = info)
                                // Same follow-badge rule as the all grid: shown for unfollowed
                                // cells other than "-1" while editing.
                                if (!info.attention && model.viewStates.isEdit && info.communityId != "-1") {
                                    ShIcon(
                                        painterResource(id = com.sh.mdcommunity.R.mipmap.community_ic_follow),
                                        Modifier
                                            .size(17.dp)
                                            .align(alignment = Alignment.TopEnd)
                                            .shSingleClickable {
                                                model.dispatch(
                                                    SelectCommunityIntent.FollowCommunity(
                                                        info.communityId ?: "",
                                                        true
                                                    )
                                                )
                                            }
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // A bottom gap keeps the last grid row off the end of the scroll.
            VerticalSpace(20.dp)
        }
    }
}
