/*
 * Shows the activity banners from the view model's state as a scrollable list of clickable images,
 * or an empty placeholder when there are none. The open and close log events are sent through the
 * same model's dispatch while the page stays in composition.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.ActivityCenterViewModel

@Composable
fun ActivityCenterPage(navHostController: NavHostController, model: ActivityCenterViewModel = hiltViewModel()) {
    // Reports when the page is opened and closed.
    DisposableEffect(Unit) {
        // Keyed on Unit, so recomposition does not resend the open event, and the close event
        // fires only when the page leaves composition.
        model.dispatch(ReportLogIntent("ACTIVITY_CENTER_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("ACTIVITY_CENTER_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "活动中心",
        backLogEventCode = "ACTIVITY_CENTER_BACK_CLICK"
    ) {
        VerticalSpace(10.dp)
        // Both a null and an empty list take the Empty() branch.
        if (model.viewStates.activityData.isNullOrEmpty().not()) {
            LazyColumn {
                // The fallback only keeps the argument non-null, because the check above has
                // already sent null to Empty().
                items(model.viewStates.activityData ?: arrayListOf()) { bannerInfo ->
                    val imgUrl = FileUrlUtil.joinUrl(bannerInfo.imgUrl)
                    // Padding comes before fillMaxWidth, so on a 360dp-wide screen the image is
                    // 326dp wide and, at 2.28, about 143dp tall.
                    val modifier = Modifier
                        .padding(horizontal = 17.dp)
                        .fillMaxWidth()
                        .aspectRatio(2.28f)
                        .clip(RoundedCornerShape(7.dp))
                    ShImage(
                        imgUrl,
                        modifier.shSingleClickable("ACTIVITY_CENTER_ITEM_CLICK", mutableMapOf("id" to bannerInfo.id)) {
                            bannerInfo.targetCommand?.let {
                                CommandAction.start(command = it)
                            }
                        },
                        contentScale = ContentScale.FillBounds
                    )
                    VerticalSpace(12.dp)
                }
            }
        } else {
            Empty()
        }
    }
}
