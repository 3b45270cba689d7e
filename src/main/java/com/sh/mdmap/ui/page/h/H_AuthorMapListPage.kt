/*
 * Shows a fixed-size dark panel that lists one author's maps in a three-column grid, taking the
 * list from the view model's view state. The page dispatches log intents to that same view model
 * when it opens and when it closes. Navigation runs through the passed NavHostController: the
 * close button pops the back stack, and a map tile navigates to a route built by
 * CreateRouteUtils.mapDetail. Missing fields on a map entry are replaced with empty strings or
 * zero before the tile is drawn.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.ShIconButton
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color454545
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.ui.component.h.H_CommonMapItem
import com.sh.mdmap.viewmodel.AuthorMapListViewModel

@Composable
fun H_AuthorMapListPage(
    navHostController: NavHostController,
    model: AuthorMapListViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open event is sent once when the page enters composition and the close
    // event once when it leaves, not on every recomposition.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("AUTHOR_MAP_LIST_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("AUTHOR_MAP_LIST_CLOSE"))
        }
    }

    Column(
        modifier = Modifier
            .width(621.dp)
            .height(292.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(color303030)
    ) {
        // Header bar, 35.dp tall, with the title centered and the close button pinned to the right
        // end.
        Box(modifier = Modifier
            .height(35.dp)
            .fillMaxWidth()) {
            Text(
                text = "TA的地图",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 14.sp
            )
            // Tapping pops this page off the back stack, which returns to the screen below it;
            // reportId labels the click.
            ShIconButton(
                painterResource(R.mipmap.icon_close),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .shSingleNoRippleClickable { navHostController.popBackStack() }
                    .padding(horizontal = 16.dp),
                iconModifier = Modifier.size(14.dp),
                reportId = "AUTHOR_MAP_LIST_BACK_CLICK",
                onClick = { navHostController.popBackStack() }
            )
        }
        // The divider separates the header from the grid.
        HorizontalDivider(thickness = 1.dp, color = color454545)
        // Fixed(3) splits the width left after the 13.dp padding into three equal columns, with
        // 11.dp between columns and 15.dp between rows.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .padding(13.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(11.dp)
        ) {
            // When mapList is null the grid gets no items and stays empty, which looks the same as
            // an empty list.
            model.viewStates.mapList?.let {
                // Items are addressed by index, so each tile reads the entry at the same position
                // in the list.
                items(it.size) { index ->
                    val detail = it[index]
                    // isNew is always false here, so tiles on this page never get the new flag; a
                    // null id, image or name becomes "" and a null popularityScore becomes 0.
                    H_CommonMapItem(
                        mapId = detail.id ?: "",
                        iconUrl = detail.advertiseImg ?: "",
                        name = detail.name ?: "",
                        isNew = false,
                        popularityScore = detail.popularityScore ?: 0L,
                        onClick = {
                            navHostController.navigate(CreateRouteUtils.mapDetail(it))
                        }
                    )
                }
            }
        }
    }
}
