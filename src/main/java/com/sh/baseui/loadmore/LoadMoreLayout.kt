/*
 * Builds vertical lists, grids and staggered grids that show a header, the data rows or an empty
 * slot, and then a status row for loading, retry or end of data. The Paging-based layouts read
 * `lazyPagingItems.loadState.append` to pick the status row, and Paging itself loads the next
 * pages. The list-based layouts take a plain `items` list and the flags `isLoading` and `hasNext`
 * from the caller, and call `loadMore` from a `LaunchedEffect` inside the last item. That caller
 * has to flip `isLoading` and `hasNext` as pages arrive, because these flags alone decide whether
 * another request is made. All list-based layouts except `LoadMoreLazyColumn` show no spinner of
 * their own; the Paging-based ones and `LoadMoreLazyColumn` share the private `loadingItem`
 * spinner.
 */
package com.sh.baseui.loadmore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * Renders a `LazyPagingItems` source in a `LazyColumn` with an optional header, an optional empty
 * slot and a status row that follows `loadState.append`. Reading `lazyPagingItems[index]` while
 * composing a row is what lets Paging see which positions are in use and load further pages, so
 * this layout never calls a load itself. `noMoreDataTextSize` is honoured only here, not by the
 * other layouts.
 */
@Composable
fun <T : Any> LoadMoreLayout(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    lazyPagingItems: LazyPagingItems<T>,
    header: (@Composable () -> Unit)? = null,
    noMoreDataText: String? = "没有更多内容了",
    noMoreDataTextSize: TextUnit = 14.sp,
    empty: (@Composable () -> Unit)? = null,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    // Drawn for a position whose item Paging has not loaded yet (null placeholder).
    placeholderItem: (@Composable (item: T?, index: Int) -> Unit)? = null,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    // The order of the DSL calls below is the on-screen order: header, then rows or empty, then
    // the end-of-data row, then the loading or retry row.
    LazyColumn(
        modifier = modifier, state = state,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        // The header is added as a single extra lazy item, so data indexes passed to `itemContent`
        // still start at 0.
        header?.let {
            item {
                it()
            }
        }

        // With zero loaded items the end-of-data row is skipped and only `empty` can show; the
        // loading and retry rows further down are still added.
        if (lazyPagingItems.itemCount > 0) {
            // A position Paging has not loaded yet returns null; it is then drawn by
            // `placeholderItem`, or emits nothing when that is null.
            items(lazyPagingItems.itemCount) { index ->
                lazyPagingItems[index]?.let { itemContent(index, it) } ?: placeholderItem?.invoke(null, index)
            }

            // The end-of-data row needs the append state to be `NotLoading` with
            // `endOfPaginationReached` set. `isNullOrEmpty` also smart-casts `noMoreDataText` to a
            // non-null `String` for the `Text` below. Passing null or "" hides the row completely.
            if (lazyPagingItems.loadState.append is LoadState.NotLoading && (lazyPagingItems.loadState.append as LoadState.NotLoading).endOfPaginationReached &&
                !noMoreDataText.isNullOrEmpty()
            ) {
                item {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = noMoreDataText,
                            color = Color(0xFFAEAEAE),
                            fontSize = noMoreDataTextSize
                        )
                    }
                }
            }
        } else {
            // The `empty` slot is used only when `itemCount` is 0, and it is placed after any
            // header.
            empty?.let { empty ->
                item { empty() }
            }
        }


        // This check sits outside the `itemCount` branch, so a first page still loading or failing
        // also shows a spinner or retry row under the header or empty slot.
        when (lazyPagingItems.loadState.append) {
            is LoadState.Loading -> {
                item { loadingItem() }
            }

            is LoadState.Error -> {
                // Tapping the text calls `retry()`, which asks Paging to repeat the failed load.
                // The state then moves back to `Loading`, and this row becomes the spinner row.
                item {
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                    ) {
                        // White text on no background of its own; whether it shows depends on the
                        // colour behind the list.
                        Text(
                            text = "点击重试",
                            color = Color.White,
                            fontSize = 14.sp,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clickable { lazyPagingItems.retry() },
                        )
                    }
                }
            }

            else -> Unit
        }
    }
}

/**
 * The same column for a caller-managed list. The next page is requested when the last row is
 * composed, which happens as it scrolls into view or is prefetched, and only while `!isLoading &&
 * hasNext`. This overload shows no loading row. The end-of-data row depends only on `hasNext`, so
 * it can show while `isLoading` is still true.
 */
@Composable
fun <T : Any> LoadMoreLayout(
    modifier: Modifier = Modifier,
    items: List<T>,
    state: LazyListState = rememberLazyListState(),
    isLoading: Boolean = false,
    loadMore: (() -> Unit)? = null,
    hasNext: Boolean = false,
    header: (@Composable () -> Unit)? = null,
    noMoreDataText: String? = "没有更多内容了",
    empty: (@Composable () -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    // Unlike the Paging overload, this one forwards `contentPadding` to the column.
    LazyColumn(
        modifier = modifier, state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        header?.let {
            item {
                it()
            }
        }

        // An empty list skips both the load trigger and the end-of-data row, so `loadMore` is
        // never called from here while `items` is empty.
        if (items.isNotEmpty()) {
            itemsIndexed(items) { index, item ->
                itemContent(index, item)
                // The condition is part of composition, so the effect below leaves composition
                // when `isLoading` turns true. If `isLoading` then returns to false while the same
                // last item is still composed and `hasNext` is still true, the effect enters
                // composition again and `loadMore` runs again.
                if (index == items.lastIndex && !isLoading && hasNext) {
                    // The `Unit` key makes the effect run once each time this branch enters
                    // composition, not on every recomposition. When a page is appended, the old
                    // last row drops this branch and the new last row gets its own effect.
                    LaunchedEffect(Unit) {
                        loadMore?.invoke()
                    }
                }
            }


            // Example: `hasNext = false` with a non-empty text adds the centred grey row once,
            // after the last item.
            if (!noMoreDataText.isNullOrEmpty() && !hasNext) {
                item {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = noMoreDataText,
                            color = Color(0xFFAEAEAE),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        } else {
            // An empty `items` list shows `empty` below any header, with no status row.
            empty?.let { empty ->
                item { empty() }
            }
        }
    }
}

/**
 * A column variant that accepts two sets of parameter names. Each alias defaults to its
 * counterpart, so a caller may pass either name; when both are given, the alias wins. Here
 * `header` and `footer` are `LazyListScope` extensions, so they can add any number of lazy items
 * themselves instead of one wrapped item.
 */
@Composable
fun <T : Any> LoadMoreLazyColumn(
    modifier: Modifier = Modifier,
    items: List<T> = emptyList(),
    state: LazyListState = rememberLazyListState(),
    isLoading: Boolean = false,
    loadMore: (() -> Unit)? = null,
    hasNext: Boolean = false,
    header: (LazyListScope.() -> Unit)? = null,
    footer: (LazyListScope.() -> Unit)? = null,
    noMoreDataText: String? = "没有更多内容了",
    empty: (@Composable () -> Unit)? = null,
    // Names other callers use for the parameters above.
    list: List<T> = items,
    lazyListState: LazyListState = state,
    onLoadMore: (() -> Unit)? = loadMore,
    hasNextPage: Boolean = hasNext,
    canLoadMore: Boolean = hasNextPage,
    topContent: (LazyListScope.() -> Unit)? = header,
    emptyContent: (@Composable () -> Unit)? = empty,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    // These locals shadow the parameters, so the rest of the body reads only the resolved alias
    // values.
    val items = list
    val state = lazyListState
    val loadMore = onLoadMore
    // `canLoadMore` defaults to `hasNextPage`, which defaults to `hasNext`. Passing only `hasNext
    // = true` therefore still gives `hasNext` true here.
    val hasNext = canLoadMore
    val header = topContent
    val empty = emptyContent
    LazyColumn(
        modifier = modifier,
        state = state
    ) {
        // The extension is called directly on the list scope, so whatever items it adds come
        // before the data rows.
        header?.let {
            it()
        }
        if (items.isNotEmpty()) {
            items(items.size) { index ->
                val item = items[index]
                itemContent(index, item)
                // This compares by position, so only the final index starts loadMore, even when
                // items repeat.
                if (index == items.lastIndex && !isLoading && hasNext) {
                    LaunchedEffect(Unit) {
                        loadMore?.invoke()
                    }
                }
            }

            // Unlike the overload above, this one hides the end-of-data row while `isLoading` is
            // true. Example: with `isLoading = true` and `hasNext = false`, only the spinner row
            // shows.
            if (!isLoading && !noMoreDataText.isNullOrEmpty() && !hasNext) {
                item {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = noMoreDataText,
                            color = Color(0xFFAEAEAE),
                            fontSize = 14.sp
                        )
                    }
                }
            }

            // The spinner row is added only when the list already has items; during a first load
            // with no items only `empty` can show.
            if (isLoading) {
                item {
                    loadingItem()
                }
            }
        } else {
            empty?.let { empty ->
                item { empty() }
            }
        }
        // The footer always comes last, after the data, status or empty rows, and also when the
        // list is empty.
        footer?.let {
            it()
        }
    }
}

/**
 * A full-width row that centres a small grey circular spinner. Its 16.dp size plus 16.dp padding
 * on each side makes the row about 48.dp tall.
 */
@Composable
private fun loadingItem() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(16.dp)
                .size(16.dp),
            color = Color(0xFFA6A6A6),
            strokeWidth = 1.25.dp
        )
    }
}

/**
 * 分页网格加载更多
 * @param modifier Modifier
 * @param columnCount Int
 * @param state LazyGridState
 * @param lazyPagingItems LazyPagingItems<T>
 * @param contentPadding PaddingValues
 * @param reverseLayout Boolean
 * @param verticalArrangement Arrangement.Vertical
 * @param horizontalArrangement Arrangement.Horizontal
 * @param flingBehavior FlingBehavior
 * @param userScrollEnabled Boolean
 * @param header Function0<Unit>?
 * @param noMoreDataText String?
 * @param itemContent Function2<Int, T, Unit>
 */
@Composable
fun <T : Any> LoadMoreGridLayout(
    modifier: Modifier = Modifier,
    columnCount: Int = 2,
    state: LazyGridState = rememberLazyGridState(),
    lazyPagingItems: LazyPagingItems<T>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    header: (@Composable () -> Unit)? = null,
    noMoreDataText: String? = "没有更多内容了",
    empty: (@Composable () -> Unit)? = null,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    // `GridCells.Fixed` requires a positive count, so `columnCount` must be at least 1. The same
    // value sets the span of every full-width row below.
    val columns: GridCells = GridCells.Fixed(columnCount)
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
    ) {
        // Spanning `columnCount` cells puts the header on a row of its own. Example: with 3
        // columns, it fills all 3 cells, and data item 0 starts a fresh row.
        header?.let {
            item(span = { GridItemSpan(columnCount) }) {
                it()
            }
        }
        // The branching matches the Paging column above, except that no placeholder slot is
        // offered.
        if (lazyPagingItems.itemCount > 0) {
            // Reading each index lets Paging load further pages. A null placeholder emits nothing
            // but still counts as an item in the grid, so its cell stays empty.
            items(lazyPagingItems.itemCount) { index ->
                lazyPagingItems[index]?.let {
                    itemContent(index, it)
                }
            }

            // Same end-of-pagination test as in the Paging column; the smart cast from
            // `isNullOrEmpty` makes `noMoreDataText` non-null for the `Text`.
            if (lazyPagingItems.loadState.append is LoadState.NotLoading &&
                (lazyPagingItems.loadState.append as LoadState.NotLoading).endOfPaginationReached &&
                !noMoreDataText.isNullOrEmpty()
            ) {
                item(span = { GridItemSpan(columnCount) }) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = noMoreDataText,
                            color = Color(0xFFAEAEAE),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        } else {
            // The empty slot spans the whole row, so it is not squeezed into one column.
            empty?.let { empty ->
                item(span = { GridItemSpan(columnCount) }) { empty() }
            }
        }
        // As in the Paging column, the loading or retry row is added whether or not any items
        // exist, and it spans all columns.
        when (lazyPagingItems.loadState.append) {
            is LoadState.Loading -> {
                item(span = { GridItemSpan(columnCount) }) {
                    loadingItem()
                }
            }

            is LoadState.Error -> {
                item(span = { GridItemSpan(columnCount) }) {
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                    ) {
                        Text(
                            text = "点击重试",
                            color = Color.White,
                            fontSize = 14.sp,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clickable {
                                    // Moves the append state back to `Loading`, which changes this
                                    // footer into the spinner row.
                                    lazyPagingItems.retry()
                                },
                        )
                    }
                }
            }

            else -> Unit
        }
    }
}

/**
 * 网格加载更多
 * @param modifier Modifier
 * @param columnCount Int
 * @param items List<T>
 * @param state LazyGridState
 * @param contentPadding PaddingValues
 * @param isLoading Boolean
 * @param loadMore Function0<Unit>
 * @param hasNext Boolean
 * @param reverseLayout Boolean
 * @param verticalArrangement Arrangement.Vertical
 * @param horizontalArrangement Arrangement.Horizontal
 * @param flingBehavior FlingBehavior
 * @param userScrollEnabled Boolean
 * @param header Function0<Unit>?
 * @param noMoreDataText String?
 * @param itemContent Function2<Int, T, Unit>
 */
@Composable
fun <T : Any> LoadMoreVerticalGrid(
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    columnCount: Int = 2,
    items: List<T>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    isLoading: Boolean = false,
    loadMore: (() -> Unit)? = null,
    hasNext: Boolean = false,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    header: (@Composable () -> Unit)? = null,
    noMoreDataText: String? = "没有更多内容了",
    empty: (@Composable () -> Unit)? = null,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    // Same fixed-column setup as the Paging grid, with data and flags supplied by the caller.
    val columns: GridCells = GridCells.Fixed(columnCount)
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
    ) {
        // With a header present, data item 0 sits in grid slot 1, but `itemContent` still receives
        // the list index 0.
        header?.let {
            item(span = { GridItemSpan(columnCount) }) {
                it()
            }
        }
        // Paging is triggered the same way as in the list-based column: from the last data cell,
        // once per entry into composition, while not loading and `hasNext` holds.
        if (items.isNotEmpty()) {
            itemsIndexed(items) { index, item ->
                itemContent(index, item)
                // `lastIndex` is the last list position, so a last row that is only partly filled
                // still contains the trigger cell.
                if (index == items.lastIndex && !isLoading && hasNext) {
                    LaunchedEffect(Unit) {
                        loadMore?.invoke()
                    }
                }
            }
            // As in the list-based `LoadMoreLayout`, this row depends only on `hasNext`; no
            // loading row is drawn in this grid.
            if (!noMoreDataText.isNullOrEmpty() && !hasNext) {
                item(span = { GridItemSpan(columnCount) }) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = noMoreDataText,
                            color = Color(0xFFAEAEAE),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        } else {
            // The empty slot spans all columns and replaces both the data cells and the
            // end-of-data row.
            empty?.let { empty ->
                item(span = { GridItemSpan(columnCount) }) {
                    empty()
                }
            }
        }
    }
}

/**
 * 瀑布流加载更多
 * @param modifier Modifier
 * @param columnCount Int
 * @param items List<T>
 * @param state LazyStaggeredGridState
 * @param contentPadding PaddingValues
 * @param isLoading Boolean
 * @param loadMore Function0<Unit>
 * @param hasNext Boolean
 * @param reverseLayout Boolean
 * @param verticalArrangement Dp
 * @param horizontalArrangement Arrangement.Horizontal
 * @param flingBehavior FlingBehavior
 * @param userScrollEnabled Boolean
 * @param header Function0<Unit>?
 * @param noMoreDataText String?
 * @param itemContent Function2<Int, T, Unit>
 */
@Composable
fun <T : Any> LoadMoreVerticalStaggeredGrid(
    modifier: Modifier = Modifier,
    columnCount: Int = 2,
    items: List<T>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    isLoading: Boolean = false,
    loadMore: (() -> Unit)? = null,
    hasNext: Boolean = false,
    reverseLayout: Boolean = false,
    verticalArrangement: Dp = 10.dp,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    header: (@Composable () -> Unit)? = null,
    noMoreDataText: String? = "没有更多内容了",
    empty: (@Composable () -> Unit)? = null,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    // `StaggeredGridCells.Fixed` also needs a positive count. The `Dp` named `verticalArrangement`
    // is passed on as `verticalItemSpacing`, the gap between items stacked in a column, 10.dp by
    // default.
    val columns: StaggeredGridCells = StaggeredGridCells.Fixed(columnCount)
    LazyVerticalStaggeredGrid(
        columns = columns,
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalItemSpacing = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
    ) {
        // `FullLine` makes the header cross every lane, whatever the value of `columnCount`.
        header?.let {
            item(span = StaggeredGridItemSpan.FullLine) {
                it()
            }
        }
        // Items are placed into whichever lane is shortest, so the last list item may not be the
        // lowest one on screen. `loadMore` still fires only when that last-index item is composed.
        if (items.isNotEmpty()) {
            itemsIndexed(items) { index, item ->
                itemContent(index, item)
                if (index == items.lastIndex && !isLoading && hasNext) {
                    LaunchedEffect(Unit) {
                        loadMore?.invoke()
                    }
                }
            }
            // The end-of-data row spans every lane and depends only on `hasNext`; no loading row
            // is drawn in this grid.
            if (!noMoreDataText.isNullOrEmpty() && !hasNext) {
                item(span = StaggeredGridItemSpan.FullLine) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = noMoreDataText,
                            color = Color(0xFFAEAEAE),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        } else {
            // With no items, only the header and this full-line empty slot are shown.
            empty?.let { empty ->
                item(span = StaggeredGridItemSpan.FullLine) {
                    empty()
                }
            }
        }
    }
}
