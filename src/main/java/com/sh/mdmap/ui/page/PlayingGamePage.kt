/*
 * Shows a paged list of the user's games with pull-to-refresh and load-more, sending every user
 * action to PlayingGameViewModel as an intent and drawing from its viewStates. Entering the page
 * asks the model to check for map updates. A refresh ends when the model sets refreshComplete; the
 * page answers by resetting the indicator and clearing the flag. When the list is empty, a
 * placeholder appears with a button that returns to the home page's find-game tab.
 */
package com.sh.mdmap.ui.page

import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.ktx.goBackToHomePage
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.MyGameItem
import com.sh.bridge.ui.component.MyGameItemPageFrom
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.mdmap.viewmodel.PlayingGameIntent
import com.sh.mdmap.viewmodel.PlayingGameViewModel
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun PlayingGamePage(controller: NavHostController, model: PlayingGameViewModel = hiltViewModel()) {
    val pullToRefreshState = rememberPullToRefreshState()
    // The effect is keyed on the flag, so it restarts whenever the flag changes. When the flag
    // goes back to false, the effect runs but does nothing.
    LaunchedEffect(model.viewStates.refreshComplete) {
        if (model.viewStates.refreshComplete) {
            // Keep the "complete" indicator visible briefly before resetting it
            delay(500.toDuration(DurationUnit.MILLISECONDS))
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            // Clearing the flag lets a later refresh set it to true again and restart this effect.
            // If the key stayed true, the indicator would not be reset after the next refresh.
            model.dispatch(PlayingGameIntent.ResetRefreshCompleteState)
        }
    }
    // Keyed on Unit, so the map-update check is sent once each time the page enters composition,
    // not on every recomposition. The dispose block does nothing.
    DisposableEffect(Unit) {
        Log.d("TAG","PlayingGamePage DisposableEffect")
        model.dispatch(PlayingGameIntent.CheckMapUpdate)
        onDispose {

        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        PullToRefreshLayout(
            pullRefreshLayoutState = pullToRefreshState,
            onRefresh = {
                model.dispatch(PlayingGameIntent.Refresh)
            }
        ) {
            // A null maps list counts as empty, which shows the empty slot below. The loading and
            // hasNext flags come straight from the model, and loadMore sends the LoadMore intent.
            LoadMoreLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                items = model.viewStates.maps ?: emptyList(),
                isLoading = model.viewStates.loading,
                loadMore = {
                    model.dispatch(PlayingGameIntent.LoadMore)
                },
                hasNext = model.viewStates.hasNext,
                verticalArrangement = Arrangement.spacedBy(3.dp),
                itemContent = { _, item ->
                    MyGameItem(controller, MyGameItemPageFrom.MORE_GAME, item, Modifier.fillMaxWidth())
                },
                empty = {
                    Column {
                        Empty()
                        VerticalSpace(27.dp)
                        // This is a pill-shaped button. The 12dp clip radius is half the 24dp
                        // height, and a horizontal gradient border is drawn around it.
                        Box(
                            modifier = Modifier
                                .height(24.dp)
                                .width(75.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .border(
                                    1.dp, Brush.horizontalGradient(
                                        listOf(
                                            color5EBF87, color49A984
                                        )
                                    ), RoundedCornerShape(18.dp)
                                )
                                .align(Alignment.CenterHorizontally)
                                .clickable {
                                    // Goes back to the home page, opening the tab whose index
                                    // comes from MainTabIndex.FIND_GAME.
                                    controller.goBackToHomePage(MainTabIndex.FIND_GAME.index)
                                }, contentAlignment = Alignment.Center
                        ) {
                            // The label joins a fixed prefix with the configured game term from
                            // CommonConfig.
                            Text(
                                text = "找${CommonConfig.GAME_TEXT}",
                                color = color49A972,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }

            )
        }
    }
}
