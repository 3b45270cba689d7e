/*
 * Builds the room lobby screen: a header with a search box and three status tabs, above a
 * three-page horizontal pager in which every page is an H_RoomGridPage in the lobby area,
 * differing only by room status. The selected tab and the pager page are kept in step by two
 * effects: a tab tap scrolls the pager, and a settled swipe writes the page back as the selected
 * tab. Typed text stays in an edit buffer and is committed to the search query only by the
 * keyboard Search action or the clear icon. Only the page currently shown receives the committed
 * query. Opening and closing the screen are reported with reportPageLog.
 */
package com.sh.mwgame.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.bridge.ui.theme.color00FFD8
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.color1ABBB2
import com.sh.bridge.ui.theme.color31FBAD
import com.sh.bridge.ui.theme.color3BC1AD
import com.sh.bridge.ui.theme.color619B9A
import com.sh.mwgame.consts.RoomArea
import com.sh.mwgame.consts.RoomStatus
import kotlinx.coroutines.launch

/**
 * The navigation controller is only passed through, to the common page frame and to each grid
 * page.
 */
@Composable
fun H_RoomCenterPage(navHostController: NavHostController) {

    // Used only to start the pager scroll. A coroutine started in this scope belongs to the
    // composition, not to the effect, so a later tab change does not cancel a scroll already in
    // progress.
    val scope = rememberCoroutineScope()
    // Live edit buffer, updated on every keystroke. It is kept apart from searchText, so typing
    // alone never changes what the grid pages are given.
    var textState = rememberTextFieldValue()
    // Committed query handed to the grid pages; it changes only on the IME Search action or when
    // the clear icon is tapped.
    val searchText = remember { mutableStateOf("") }
    //默认选中0，全部。
    val selectTabIndex = remember {
        // This one value drives both the tab highlight and the pager's target page, so it must
        // stay within 0..2 to match the page count below.
        mutableIntStateOf(0)// 0-全部 1-组队中 2-游戏中
    }
    // The count of 3 must match the three tabs and the three branches in the pager's when block;
    // adding a status means changing all three places.
    val pagerState = rememberPagerState(pageCount = {3})

    // Keyed on the tab index, so every tab tap scrolls the pager to the matching page. The index
    // flows from the tabs to the pager; the effect below writes the settled page back to
    // selectTabIndex after a swipe.
    LaunchedEffect(selectTabIndex.intValue) {
        // scrollToPage jumps straight to the page without animating.
        scope.launch {
            pagerState.scrollToPage(selectTabIndex.intValue)
        }
    }

    // settledPage changes only once a swipe has come to rest. Writing it back re-keys the effect
    // above, which then scrolls to the page already shown and does nothing. For example, a swipe
    // from 0 to 1 sets the index to 1, and scrollToPage(1) finds the pager already there, so the
    // two effects do not loop.
    LaunchedEffect(pagerState.settledPage) {
        selectTabIndex.intValue = pagerState.settledPage
    }

    // Keyed on Unit, so the open event is logged once when the screen enters composition and the
    // close event once when it leaves.
    DisposableEffect(Unit) {
        reportPageLog("ROOM_CENTER_OPEN")
        onDispose {
            reportPageLog("ROOM_CENTER_CLOSE")
        }
    }


    // The header slot receives the search box and the tabs; the trailing lambda supplies the body,
    // which is the pager.
    H_ShCommonPage(
        navHostController = navHostController,
        title = "房间大厅",
        backLogClick = "ROOM_CENTER_BACK_CLICK",
        titleRightContent = {
            HorizontalSpace(60.dp)
            //搜索栏
            Row(
                modifier = Modifier
                    .height(24.dp)
                    .weight(1f)
                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                    .border(1.dp, brush = Brush.horizontalGradient(listOf(color1ABBB2.copy(alpha = 0.1f), color00FFD8.copy(alpha = 0.1f))), RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A plain search icon with no click handler; searching is started from the
                // keyboard.
                ShIcon(
                    painterResource(R.mipmap.mine_h_icon_search),
                    modifier = Modifier.size(12.dp)
                )
                // onValueChange writes only the buffer, and onSearch copies the buffer's text into
                // searchText. The two filters are applied to the input, limiting it to 20 by byte
                // length and keeping spaces out.
                EditText(
                    value = textState.value,
                    onValueChange = { textState.value = it },
                    // 必须是单行
                    singleLine = true,

                    modifier = Modifier
                        .padding(horizontal = 6.dp)
                        .fillMaxHeight()
                        .weight(1f)
                        .focusable(),

                    textStyle = TextStyle(
                        color = color619B9A,
                        fontSize = 10.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text, // 普通文本
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            searchText.value = textState.value.text
                        }
                    ),
                    filters = mutableListOf(
                        MaxLengthByteFilter(20), NoInputSpaceFilter()
                    ),
                    cursorBrush = SolidColor(color619B9A),
                    placeholder = {
                        // 占位文本的样式，只在输入框为空时显示
                        Text(
                            text = "输入房间名/房间号",
                            color = color619B9A,
                            fontSize = 10.sp
                        )
                    }
                )
                // The clear icon appears only while the buffer holds text.
                if (textState.value.text.isNotEmpty()) {
                    ShIcon(
                        painterResource(R.mipmap.mine_h_icon_search_clear),
                        modifier = Modifier
                            .size(12.dp)
                            .shSingleClickable {
                                // Both the buffer and the committed query are reset. If only the
                                // buffer were cleared, the grid would keep filtering by the old
                                // query while the box looked empty.
                                textState.value = TextFieldValue("")
                                searchText.value = ""
                            }
                    )
                }
            }
            HorizontalSpace(40.dp)
            //房间类型。
            val selectQuickStartCardModifier = Modifier
                .background(
                    color00FFEA.copy(alpha = 0.1f),
                    RoundedCornerShape(10.dp)
                )
                .border(
                    1.dp,
                    brush = Brush.horizontalGradient(
                        listOf(
                            color3BC1AD,
                            color31FBAD
                        )
                    ),
                    RoundedCornerShape(10.dp)
                )
                .clip(RoundedCornerShape(10.dp))

            val unSelectQuickStartCardModifier = Modifier
                .background(
                    Color.White.copy(alpha = 0.1f),
                    RoundedCornerShape(10.dp)
                )
                .clip(RoundedCornerShape(10.dp))

            val tabItemModifier = Modifier
                .size(
                    width = 70.dp,
                    height = 20.dp
                )
                .then(
                    if (selectTabIndex.intValue == 0) {
                        // The highlighted style applies whenever index 0 is selected. The index
                        // also follows swipes, so the highlight tracks the pager, not just taps.
                        selectQuickStartCardModifier
                    } else {
                        unSelectQuickStartCardModifier
                    }
                )
                .shSingleClickable {
                    // Setting the index is enough: the LaunchedEffect keyed on it then moves the
                    // pager to page 0.
                    selectTabIndex.intValue = 0
                }
            Box(
                modifier = tabItemModifier,
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "全部",
                    color = Color.White,
                    fontSize = 10.sp
                )
            }
            HorizontalSpace(7.dp)

            val teamItemModifier = Modifier
                .size(
                    width = 70.dp,
                    height = 20.dp
                )
                .then(
                    if (selectTabIndex.intValue == 1) {
                        selectQuickStartCardModifier
                    } else {
                        unSelectQuickStartCardModifier
                    }
                )
                .shSingleClickable {
                    // Selects page 1; the pager follows through the same effect.
                    selectTabIndex.intValue = 1
                }
            Box(
                modifier = teamItemModifier,
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "组队中",
                    color = Color.White,
                    fontSize = 10.sp
                )
            }
            HorizontalSpace(7.dp)

            val gameItemModifier = Modifier
                .size(
                    width = 70.dp,
                    height = 20.dp
                )
                .then(
                    if (selectTabIndex.intValue == 2) {
                        selectQuickStartCardModifier
                    } else {
                        unSelectQuickStartCardModifier
                    }
                )
                .shSingleClickable {
                    // Selects page 2; the pager follows through the same effect.
                    selectTabIndex.intValue = 2
                }
            Box(
                modifier = gameItemModifier,
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "游戏中",
                    color = Color.White,
                    fontSize = 10.sp
                )
            }
            HorizontalSpace(50.dp)
        },
    ) {
        // The lambda's parameter it is the page index being composed, which can be a neighbouring
        // page as well as the visible one.
        HorizontalPager(
            pagerState,
            modifier = Modifier.fillMaxSize(),
        ) {
            // All branches pass the same empty game info and the lobby area value, and differ only
            // in roomStatus.
            when(it) {
                // Passing a null roomStatus means no status filter for the "all" page. The query
                // goes only to the page equal to currentPage; others get an empty string. For
                // example, after searching "abc" on page 1 and swiping to page 2, page 2 receives
                // "abc" once it becomes current, and page 1 then receives "".
                0 -> {
                    //全部
                    H_RoomGridPage(
                        navHostController,
                        gameInfo = DownloadMapInfo.empty,
                        roomArea = RoomArea.LOBBY.value,
                        roomStatus = null,
                        searchText = if (pagerState.currentPage == it) searchText.value else "",
                    )
                }
                // The status is passed as the string form of RoomStatus.NONE's status value.
                1 -> {
                    //组队中
                    H_RoomGridPage(
                        navHostController,
                        gameInfo = DownloadMapInfo.empty,
                        roomArea = RoomArea.LOBBY.value,
                        roomStatus = RoomStatus.NONE.status.toString(),
                        searchText = if (pagerState.currentPage == it) searchText.value else "",
                    )
                }
                // The status is passed as the string form of RoomStatus.GAMING's status value; the
                // search text is handled the same way as on the other pages.
                2 -> {
                    //游戏中
                    H_RoomGridPage(
                        navHostController,
                        gameInfo = DownloadMapInfo.empty,
                        roomArea = RoomArea.LOBBY.value,
                        roomStatus = RoomStatus.GAMING.status.toString(),
                        searchText = if (pagerState.currentPage == it) searchText.value else "",
                    )
                }
            }
        }
    }
}
