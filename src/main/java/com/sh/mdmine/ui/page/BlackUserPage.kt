/*
 * Shows the user list held in the view model's blackUsers state. A DisposableEffect reports one
 * open event and one close event for each visit to the page. A null or empty list shows the Empty
 * placeholder. Otherwise each row shows an avatar, a name and a status control. Only rows whose
 * blackStatus is true get a button, which dispatches CancelBlack with the row's index, so the view
 * model must resolve that index against the same list order.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.BlackUserIntent
import com.sh.mdmine.viewmodel.BlackUserViewModel

@Composable
fun BlackUserPage(navHostController: NavHostController, model: BlackUserViewModel = hiltViewModel()) {
    // Because the key is Unit, the effect does not restart on recomposition: BLACK_USER_OPEN is
    // sent once when the page enters composition, and onDispose sends BLACK_USER_CLOSE once when
    // it leaves.
    DisposableEffect(Unit){
        model.dispatch(ReportLogIntent("BLACK_USER_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("BLACK_USER_CLOSE"))
        }

    }
    CommonPageWithEasyTitle(navHostController, "黑名单", clickIntent = "BLACK_USER_BACK_CLICK") {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Null and an empty list both count as zero here; for example, blackUsers = null gives
            // 0 == 0, so Empty is shown instead of the list.
            if ((model.viewStates.blackUsers?.size ?: 0) == 0) {
                Empty()
            } else {
                VerticalSpace(20.dp)
                // let passes the list on as a non-null value, so itemsIndexed gets a List rather
                // than a nullable one.
                model.viewStates.blackUsers?.let {

                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // index is the item's position in this list, not an id; CancelBlack(index)
                        // only finds the right user while the view model's list keeps the same
                        // order as the one rendered.
                        itemsIndexed(it) { index, item ->
                            Row(modifier = Modifier
                                .padding(horizontal = 17.dp)
                                .fillMaxWidth()
                                .height(53.dp)
                                .background(ZjmsPlatformTheme.colors.largeCardBackground),
                                verticalAlignment = Alignment.CenterVertically) {
                                HorizontalSpace(10.dp)
                                // joinUrl builds the image address from item.coverImage, and
                                // clipping the 32dp box to CircleShape gives a round avatar.
                                ShImage(FileUrlUtil.joinUrl(item.coverImage), modifier = Modifier
                                    .size(32.dp)
                                    .clip(
                                        CircleShape
                                    ))
                                HorizontalSpace(8.dp)
                                // A null userName falls back to empty text, so the row keeps its
                                // layout.
                                Text(item.userName ?: "", color = ZjmsPlatformTheme.colors.text1Color, fontSize = 14.sp)
                                FullScreenHorizontalSpace()
                                // While blackStatus is true, the row offers a clickable gradient
                                // button; once it is false, the row shows a grey outlined label
                                // with no click handler, so this page cannot block the user again.
                                if (item.blackStatus) {
                                    HorizontalButton("取消拉黑", modifier = Modifier
                                        .width(70.dp)
                                        .height(24.dp), startColor = commonBtnStart, endColor = commonBtnEnd, textColor = Color.White, fontSize = 14.sp, radius = 12.dp, onClick = {
                                        model.dispatch(BlackUserIntent.CancelBlack(index))

                                    })
                                } else {
                                    Box(modifier = Modifier
                                        .width(70.dp)
                                        .height(24.dp)
                                        .border(
                                            1.dp,
                                            ZjmsPlatformTheme.colors.text3Color,
                                            RoundedCornerShape(12.dp)
                                        )
                                        .clip(RoundedCornerShape(10.dp))) {
                                        Text("已取消", modifier = Modifier.align(Alignment.Center), color = ZjmsPlatformTheme.colors.text3Color, fontSize = 14.sp)
                                    }

                                }
                                HorizontalSpace(12.dp)


                            }
                            // The 7dp gap follows every row, including the last one, and separates
                            // the cards vertically.
                            VerticalSpace(7.dp)
                        }
                    }

                }
            }


        }

    }
}
