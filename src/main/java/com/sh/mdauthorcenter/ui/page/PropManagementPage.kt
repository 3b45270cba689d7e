/*
 * Shows a paged, pull-to-refresh list of shop items, each with an icon, name and item id, followed
 * by either an enable switch or a set-count button with the remaining quantity. Data comes from
 * the view model's paging flow. User actions go back only as intents through model.dispatch. While
 * rendering, the view model's switchStates and countOverrides maps take precedence over the paged
 * values, so a changed status or count can show without reloading the pages. The quantity dialog
 * appears while viewStates.showQuantityDialog is true and confirms against
 * viewStates.editingShopItemId. Opening and leaving the page each send a ReportLogIntent.
 */
package com.sh.mdauthorcenter.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.color00FD9B
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.mdauthorcenter.R
import com.sh.mdauthorcenter.dialog.PropManagementDialog
import com.sh.mdauthorcenter.viewmodel.PropManagementPageIntent
import com.sh.mdauthorcenter.viewmodel.PropManagementPageViewModel
import kotlinx.coroutines.delay

@Composable
fun PropManagementPage(
    navHostController: NavHostController,
    model: PropManagementPageViewModel = hiltViewModel(),
) {
    // pageState is the LazyPagingItems wrapper; its loadState and itemCount feed the refresh
    // effect, the list and the divider check below.
    val pageState = model.pageState.collectAsLazyPagingItems()
    val listState = rememberPullToRefreshState()
    // Keyed on the refresh load state, so this runs again on every change of it. When a refresh
    // finishes or fails, it waits 500 ms and then puts the indicator back to Default. A Loading
    // state leaves the indicator alone. If the state changes during the delay, the effect
    // restarts, so only the latest finished state resets the indicator.
    LaunchedEffect(pageState.loadState.refresh) {
        if (pageState.loadState.refresh is LoadState.NotLoading || pageState.loadState.refresh is LoadState.Error) {
            delay(500)
            listState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }
    // The Unit key runs this once when the page enters composition. onDispose runs when it leaves,
    // so each OPEN log gets a matching CLOSE.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("PROP_MANAGEMENT_PAGE_OPEN"))
        onDispose { model.dispatch(ReportLogIntent("PROP_MANAGEMENT_PAGE_CLOSE")) }
    }
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = stringResource(R.string.prop_management),
        backClickLogCode = "PROP_MANAGEMENT_PAGE_BACK_CLICK",
    ) {
        // onRefresh only calls pageState.refresh(). The new refresh load state that follows is
        // what drives the indicator reset in the effect above.
        PullToRefreshLayout(Modifier, listState, onRefresh = { pageState.refresh() }) {
            // The item lambda gets the row index along with the item. Index 0 gets no top padding,
            // so the first row sits flush under the title.
            LoadMoreLayout(
                modifier = Modifier.fillMaxSize(),
                lazyPagingItems = pageState,
                noMoreDataText = stringResource(R.string.prop_no_more_data),
                noMoreDataTextSize = 12.sp,
            ) { index, tempItemData ->
                Row(
                    modifier = Modifier.padding(
                        start = 17.dp,
                        top = if (index == 0) 0.dp else 9.dp,
                        end = 8.dp,
                        bottom = 9.dp,
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon path is joined into a full URL and cropped into a rounded 43 dp
                    // square.
                    ShImage(
                        FileUrlUtil.joinUrl(tempItemData.icon.toString()),
                        modifier = Modifier
                            .width(43.dp)
                            .height(43.dp)
                            .clip(RoundedCornerShape(6.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    Column(modifier = Modifier.padding(start = 17.dp)) {
                        // A null shopItemName shows as an empty line rather than failing.
                        Text(
                            text = tempItemData.shopItemName ?: "",
                            color = Color.White,
                            fontSize = 14.sp,
                        )
                        Text(
                            text = "变量: ${tempItemData.itemId}",
                            fontSize = 10.sp,
                            color = colorAEAEAE,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                    // The flexible spacer pushes the switch or count controls to the row's end.
                    FullScreenHorizontalSpace()
                    // A non-null status selects the on/off switch branch. A null status means the
                    // item is managed by count instead.
                    if (tempItemData.status != null) {
                        val shopItemId = tempItemData.shopItemId ?: ""
                        // A local entry in switchStates wins over the paged status. For example,
                        // paged status true with switchStates["a"] = false shows "disabled". A
                        // missing shopItemId is looked up under the key "".
                        val isEnabled = model.switchStates[shopItemId] ?: (tempItemData.status == true)
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(
                                    if (isEnabled) R.string.prop_status_enabled else R.string.prop_status_disabled,
                                ),
                                color = if (isEnabled) color00FD9B else colorFE6256,
                                fontSize = 14.sp,
                            )
                            // The switch is controlled by isEnabled and never writes its own state
                            // here. A tap only dispatches UpdateStatus with "1" for on or "0" for
                            // off, so the switch moves only once switchStates or the paged data
                            // change.
                            Switch(
                                checked = isEnabled,
                                onCheckedChange = { checked ->
                                    model.dispatch(
                                        PropManagementPageIntent.UpdateStatus(
                                            shopItemId = shopItemId,
                                            type = if (checked) "1" else "0",
                                        ),
                                    )
                                },
                                modifier = Modifier.scale(0.6f),
                                colors = SwitchDefaults.colors(
                                    checkedThumbColor = Color.White,
                                    checkedTrackColor = Color(0xFF57D288),
                                    checkedBorderColor = Color.Transparent,
                                    uncheckedThumbColor = Color.White,
                                    uncheckedTrackColor = color777777,
                                    uncheckedBorderColor = Color.Transparent,
                                ),
                            )
                        }
                    } else {
                        Column(
                            modifier = Modifier.padding(end = 9.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The button has a fixed 56 by 23 dp size. Its click handler is the
                            // trailing lambda.
                            HorizontalGradientButton(
                                text = stringResource(R.string.prop_set_count),
                                startColor = commonBtnStart,
                                endColor = commonBtnEnd,
                                textColor = Color.White,
                                fontSize = 11.sp,
                                radius = 4.dp,
                                modifier = Modifier
                                    .width(56.dp)
                                    .height(23.dp),
                            ) {
                                // A missing shopItemId is sent as "".
                                model.dispatch(
                                    PropManagementPageIntent.ShowQuantityDialog(
                                        tempItemData.shopItemId ?: ""
                                    )
                                )
                            }
                            // countOverrides is looked up by the nullable shopItemId and falls
                            // back to the paged count. For example, a paged count of 5 with an
                            // override of 3 shows 3.
                            val quantity = model.countOverrides[tempItemData.shopItemId] ?: tempItemData.count
                            Text(
                                text = "剩余数量: $quantity",
                                fontSize = 10.sp,
                                color = colorAEAEAE,
                                modifier = Modifier.padding(top = 4.dp),
                            )
                        }
                    }
                }
                // Dividers go only between rows. With 4 items, indices 0 to 2 get one and the last
                // row gets none.
                if (index < pageState.itemCount - 1) {
                    HorizontalDivider(
                        modifier = Modifier.height(1.dp),
                        thickness = 1.dp,
                        color = color303030,
                    )
                }
            }
        }
    }
    // The dialog is rendered outside the page scaffold and stays up while the flag is true.
    // onConfirm reads editingShopItemId at confirm time rather than when the dialog opened. This
    // callback only dispatches UpdateCount, so whether the dialog closes afterwards depends on the
    // view-model state.
    if (model.viewStates.showQuantityDialog) {
        PropManagementDialog(
            onDismiss = { model.dispatch(PropManagementPageIntent.DismissQuantityDialog) },
            onConfirm = { count ->
                model.dispatch(
                    PropManagementPageIntent.UpdateCount(
                        shopItemId = model.viewStates.editingShopItemId,
                        count = count,
                    ),
                )
            },
        )
    }
}
