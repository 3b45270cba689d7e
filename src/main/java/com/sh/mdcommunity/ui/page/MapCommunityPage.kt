/*
 * Shows a community detail page with two floating buttons over its lower-right corner, plus a
 * publish dialog driven by view-model state. The detail page reports its loaded community data to
 * the view model through SetCommunityData. The publish dialog later reads that data back from
 * viewStates.communityInfo to build the publish route. Scrolling to the top is a local handshake:
 * the button raises a flag, and the detail page's callback lowers it.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdcommunity.R
import com.sh.mdcommunity.ui.dialog.PublishDialog
import com.sh.mdcommunity.viewmodel.MapCommunityIntent
import com.sh.mdcommunity.viewmodel.MapCommunityViewModel

@Composable
fun MapCommunityPage(
    navHostController: NavHostController,
    vm: MapCommunityViewModel = hiltViewModel(),
    id: String
) {

    //社区详情
    var showDetail by remember {
        mutableStateOf(false)
    }

    //滚动按钮
    var showScrollButton by remember {
        mutableStateOf(false)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {

        // Composed first, so the button column that follows draws on top of it.
        CommunityDetailPage(
            navHostController = navHostController,
            scrollToTop = showDetail,
            id = id,
            scrollToTopAction = {
                showDetail = false
                showScrollButton = it
            },
            onCommunityDataListener = { data ->
                vm.dispatch(MapCommunityIntent.SetCommunityData(data))
            }
        )

        Column(
            modifier = Modifier
                .padding(end = 16.dp, bottom = 50.dp)
                .align(Alignment.BottomEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // When hidden, the spacer below is still emitted, so the publish icon keeps a 6dp gap
            // above it.
            if (showScrollButton) {
                ShIcon(
                    painter = painterResource(R.mipmap.community_icon_scroll_to_top),
                    modifier = Modifier.shSingleClickable {
                        showDetail = true
                    },
                )
            }

            VerticalSpace(height = 6.dp)

            ShIcon(
                painter = painterResource(R.mipmap.community_icon_publish),
                modifier = Modifier.shSingleClickable {
                    // The same intent opens the dialog here and closes it in every dialog callback
                    // below.
                    vm.dispatch(MapCommunityIntent.ChangePublishDialogStatus)
                },
            )

        }
    }


    // Composed outside the Box and shown only while the view-model state says so.
    if (vm.viewStates.showPublishDialog) {
        // Both options navigate with the same community fields, differing only in action. Each
        // field becomes an empty string if the detail page has not yet supplied communityInfo.
        // Each option then dispatches the status intent after navigating.
        PublishDialog(
            onDynamic = {
                navHostController.navigate(
                    CreateRouteUtils.publishArticle(
                        action = PublishAction.Dynamic,
                        from = PublishFrom.Normal,
                        communityId = vm.viewStates.communityInfo?.communityId ?: "",
                        communityName = vm.viewStates.communityInfo?.name ?: "",
                        communityIcon = vm.viewStates.communityInfo?.icon ?: ""
                    )
                )
                vm.dispatch(MapCommunityIntent.ChangePublishDialogStatus)
            }, onArticle = {
                navHostController.navigate(
                    CreateRouteUtils.publishArticle(
                        action = PublishAction.Article,
                        from = PublishFrom.Normal,
                        communityId = vm.viewStates.communityInfo?.communityId ?: "",
                        communityName = vm.viewStates.communityInfo?.name ?: "",
                        communityIcon = vm.viewStates.communityInfo?.icon ?: ""
                    )
                )
                vm.dispatch(MapCommunityIntent.ChangePublishDialogStatus)
            }, onDismiss = {
                vm.dispatch(MapCommunityIntent.ChangePublishDialogStatus)
            })
    }
}
