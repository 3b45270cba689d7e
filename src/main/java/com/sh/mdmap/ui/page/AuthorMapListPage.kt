/*
 * Shows an author's maps as a vertically scrolling list, with each entry rendered as a wrapping
 * row of tag chips. The view model supplies the list through its view state and also receives open
 * and close log intents tied to the page's lifetime in composition. Tapping an entry navigates by
 * route string to that map's detail page.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.AuthorMapListViewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AuthorMapListPage(
    navHostController: NavHostController,
    vm: AuthorMapListViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open event is sent once when the page enters composition and the close
    // event once when it leaves, not on every recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("AUTHOR_MAP_LIST_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("AUTHOR_MAP_LIST_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController,
        pageTitle = "TA的作品",
        backReportClick = "AUTHOR_MAP_LIST_BACK_CLICK"
    ) {
        LazyColumn(modifier = Modifier.padding(horizontal = 17.dp)) {
            // While mapList is null, the LazyColumn gets no items and shows nothing.
            vm.viewStates.mapList?.let { mapList ->
                items(mapList) {
                    Column(modifier = Modifier.clickable {
                        // The route embeds the item's id directly; for example, id 42 gives
                        // "/map/MapDetail/42".
                        navHostController.navigate("/map/MapDetail/${it.id}")
                    }) {
                        // Here the inner `it` is the tag list, shadowing the map item. An item
                        // with null tags still renders as an empty, clickable Column.
                        it.tags?.let {
                            FlowRow {
                                for (tag in it) {
                                    // A tag with a null name still gets a chip, with empty text.
                                    TagItem(tag.name ?: "")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TagItem(tag: String) {
    // The 28dp minimum width keeps one- or two-character tags from shrinking further, and the
    // fixed 12dp height fits the 10sp label.
    Box(
        modifier = Modifier
            .defaultMinSize(minWidth = 28.dp)
            .height(12.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(ZjmsPlatformTheme.colors.tagBackground)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = tag, color = ZjmsPlatformTheme.colors.text3Color, fontSize = 10.sp)
    }
}
