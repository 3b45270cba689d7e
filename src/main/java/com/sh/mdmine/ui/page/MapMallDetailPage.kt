/*
 * Shows a searchable, filterable, paged list of map stores inside CommonBuyGoodsPage.
 * MapMallDetailPage connects two view models. MapMallDetailViewModel provides the paging flow, the
 * filter tags, the favorites flag and a refresh flag. BuyMapGoodsViewModel receives goods ids and
 * opens a buy dialog. Search, tag and favorites actions first hide the keyboard and clear focus,
 * then dispatch an intent. When viewStates.refresh turns true, the page refreshes the paged items
 * and sets the flag back to false. Stores wraps the items in pull-to-refresh and load-more layouts
 * and resets the refresh indicator once loading ends.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.R
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.BasicFilterRow
import com.sh.bridge.ui.component.EmptyView
import com.sh.bridge.ui.component.FilterTag as FilterTagView
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.commondata.api.mine.bean.FilterTag
import com.sh.commondata.api.mine.bean.MapStore
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.ui.component.MapStoreItem
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.ClearFilterIntent
import com.sh.mdmine.viewmodel.MapMallDetailIntent
import com.sh.mdmine.viewmodel.MapMallDetailViewModel
import kotlinx.coroutines.delay

@Composable
fun MapMallDetailPage(
    navHostController: NavHostController,
    vm: MapMallDetailViewModel = hiltViewModel(),
    buyMapGoodsVm: BuyMapGoodsViewModel = hiltViewModel(),
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, so this runs once when the page enters composition and sends the open log.
    // onDispose sends ClearFilterIntent when the page leaves composition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MAP_STORE_LIST_OPEN"))
        onDispose {
            vm.dispatch(ClearFilterIntent)
        }
    }
    // This single LazyPagingItems instance is used by both the refresh effect below and the store
    // list. A refresh called here is therefore the same one the list shows.
    val mapStores = vm.page.collectAsLazyPagingItems()
    // The effect restarts each time the flag changes value. Setting the flag back to false after
    // refresh() is what lets a later true change the key again. If it stayed true, a second
    // request would not restart the effect and no refresh would happen.
    LaunchedEffect(vm.viewStates.refresh) {
        if (vm.viewStates.refresh) {
            mapStores.refresh()
            vm.dispatch(MapMallDetailIntent.ChangeRefresh(false))
        }
    }
    CommonBuyGoodsPage(
        navHostController = navHostController,
        buyMapGoodsVm = buyMapGoodsVm,
    ) {
        // The tap detector is keyed on Unit. It is installed once and keeps the keyboardController
        // and focusManager it captured on first composition.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Tapping outside the input hides the keyboard and drops focus
                    detectTapGestures(onTap = {
                        keyboardController?.hide()
                        focusManager.clearFocus(true)
                    })
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Clears focus before the query reaches the view model. Search calls this with "" when
            // the clear icon is tapped, so an empty query is also dispatched.
            Search {
                keyboardController?.hide()
                focusManager.clearFocus(true)
                vm.dispatch(MapMallDetailIntent.Search(it))
            }
            VerticalSpace(space = 18.dp)
            // Tapping a tag that is already selected returns before any intent is sent, but the
            // keyboard is still hidden. The selected argument is not read; only the tag's own
            // selected field decides. A goods click logs the id with the page type, then asks the
            // buy view model to open its dialog.
            Content(
                controller = navHostController,
                items = mapStores,
                list = vm.viewStates.filterTags,
                isCollect = vm.viewStates.isCollected,
                onTagChange = { tag, selected ->
                    keyboardController?.hide()
                    focusManager.clearFocus(true)
                    //这里分类如果选中的话，就不能再取消
                    if (tag.selected) return@Content
                    vm.dispatch(MapMallDetailIntent.ChangeFilterTags(tag))
                },
                onFilterFavorites = {
                    keyboardController?.hide()
                    focusManager.clearFocus(true)
                    vm.dispatch(MapMallDetailIntent.FilterFavorites)
                },
                onOpenGoodsDetail = {
                    reportClickLog("GOOD_ITEM_CLICK", mutableMapOf("goodId" to it, "pageType" to "MAP_STORE_LIST"))
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.OpenBuyDialog(it))
                },
            )
        }
    }
}

@Composable
private fun Search(onSearch: (String) -> Unit) {
    // The query text lives only in this composable's remembered state. The view model sees it only
    // when onSearch fires, not on each keystroke.
    val text = rememberTextFieldValue()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 17.dp, end = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .height(27.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(ZjmsPlatformTheme.colors.editBackground),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Every edit goes through MaxLengthByteFilter(20) and NoInputSpaceFilter before it
            // reaches onValueChange. The IME action is set to Search, which routes the keyboard's
            // action key to onSearch below.
            EditText(
                value = text.value,
                onValueChange = {
                    text.value = it
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 16.dp),
                textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 14.sp),
                filters = mutableListOf<InputFilter>(MaxLengthByteFilter(20), NoInputSpaceFilter()),
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    if (text.value.text.isNotEmpty()) {
                        // Empty text is ignored here, so pressing the keyboard's search key on an
                        // empty field does nothing.
                        onSearch(text.value.text)
                    }
                }),
                placeholder = {},
            )
            // The clear icon appears only while there is text. Tapping it empties the field and
            // sends "" through onSearch, which is the only path that dispatches an empty Search
            // intent.
            if (text.value.text.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(6.dp)
                        .align(Alignment.CenterVertically)
                        .clickable(
                            onClick = {
                                text.value = text.value.copy(text = "")
                                onSearch("")
                            },
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    ShIcon(
                        painter = painterResource(R.mipmap.icon_input_clear),
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
        // This tappable label has the same empty-text guard as the IME action. shSingleClickable
        // receives MAP_STORE_LIST_SEARCH_CLICK as its sensorId.
        Text(
            "搜索",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 17.dp)
                .shSingleClickable(onClick = {
                    if (text.value.text.isNotEmpty()) {
                        onSearch(text.value.text)
                    }
                }, sensorId = "MAP_STORE_LIST_SEARCH_CLICK"),
            color = color49A972,
            fontSize = 16.sp,
        )
    }
}

@Preview
@Composable
private fun PreviewSearch() {
    // A no-op callback is enough for the preview, since Search keeps its own text state.
    Search {}
}

@Composable
private fun Content(
    controller: NavHostController,
    items: LazyPagingItems<MapStore>,
    list: List<FilterTag>,
    isCollect: Boolean = false,
    onTagChange: (tag: FilterTag, selected: Boolean) -> Unit,
    onFilterFavorites: () -> Unit,
    onOpenGoodsDetail: (String) -> Unit,
) {
    // The filter row sits above the store list with an 8dp gap. The list then fills the remaining
    // height of the column.
    Column(
        modifier = Modifier,
    ) {
        Filter(list = list, isCollect = isCollect, onTagChange = onTagChange, onFilterFavorites = onFilterFavorites)
        VerticalSpace(space = 8.dp)
        Stores(controller, items, onOpenGoodsDetail)
    }
}

@Composable
private fun Filter(
    list: List<FilterTag>,
    isCollect: Boolean = false,
    onTagChange: (tag: FilterTag, selected: Boolean) -> Unit,
    onFilterFavorites: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selection is read from each tag's own selected field. The row-level selected callback
        // and each FilterTagView callback do the same thing: log the tag id, then forward to
        // onTagChange. A tap therefore produces one log and one forward for each callback that
        // fires.
        BasicFilterRow(
            modifier = Modifier.weight(1f),
            data = list,
            selectedMapping = { it.selected },
            selected = { data, selected ->
                reportClickLog("MAP_STORE_LIST_TAB_CLICK", mutableMapOf("id" to data.id))
                onTagChange(data, selected)
            },
            item = { tag, _ ->
                FilterTagView(value = tag, titleMapping = { it.title }, selectedMapping = { it.selected }) { data, selected ->
                    reportClickLog("MAP_STORE_LIST_TAB_CLICK", mutableMapOf("id" to data.id))
                    onTagChange(data, selected)
                }
            },
        )
        HorizontalSpace(space = 17.dp)
        // The icon mirrors isCollect. A click logs first and then calls onFilterFavorites, which
        // dispatches FilterFavorites. The icon only changes after the view model's state changes
        // and the page recomposes.
        IconText(
            icon = if (isCollect) R.mipmap.ic_selected else R.mipmap.ic_unselect,
            text = "收藏",
            textSize = 10.sp,
            textColor = Color.White,
            direction = Direction.LEFT,
            spaceBetweenIconAndText = 5.dp,
            onClick = {
                reportClickLog("MAP_STORE_LIST_COLLECT_CLICK")
                onFilterFavorites()
            },
        )
    }
}

@Composable
private fun Stores(
    controller: NavHostController,
    items: LazyPagingItems<MapStore>,
    onOpenGoodsDetail: (String) -> Unit,
) {
    val pullToRefreshState = rememberPullToRefreshState()
    // Keyed on the refresh LoadState. Once it becomes NotLoading or Error, the effect waits 500 ms
    // and then resets the indicator to Default. While the state is Loading nothing happens, so the
    // indicator stays up. If the state changes during the delay, the effect is cancelled and
    // starts again with the new state.
    LaunchedEffect(items.loadState.refresh) {
        if (items.loadState.refresh is LoadState.NotLoading || items.loadState.refresh is LoadState.Error) {
            delay(500)
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }
    // A pull calls refresh() on the paging items directly, without going through the view model.
    // The effect above ends the indicator once that load completes.
    PullToRefreshLayout(
        pullRefreshLayoutState = pullToRefreshState,
        onRefresh = { items.refresh() },
    ) {
        // EmptyView is shown when the list has no stores. Each item is a MapStoreItem with 8dp
        // spacing, logged as MAP_STORE_LIST_MAP_ENTER, and its goods clicks are passed up through
        // onOpenGoodsDetail.
        LoadMoreLayout(
            modifier = Modifier.padding(horizontal = 17.dp),
            lazyPagingItems = items,
            empty = {
                EmptyView()
            },
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) { _, item ->
            MapStoreItem(controller, item, itemLogClick = "MAP_STORE_LIST_MAP_ENTER", openGoodsDetail = onOpenGoodsDetail)
        }
    }
}
