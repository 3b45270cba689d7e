/*
 * Renders one entry of the followed-community list, drawing either a section header or a community
 * row depending on the entry's id. A community row opens through MyCommunityItemClick when tapped.
 * What appears beside the name depends on vm.viewStates.isEdit, which is read on every
 * recomposition. In edit mode the row gets a pin toggle, and pinned rows also get a drag handle
 * from the caller's reorderable item scope. Outside edit mode the row gets an unfollow button.
 * Each action is handed to the view model together with the row's index.
 */
package com.sh.mdcommunity.ui.page

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DragHandle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color656868
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.R
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * The caller supplies the reorderable item scope and the host View, so that the drag handle and
 * its haptic feedback are bound to the list item being composed.
 */
@Composable
internal fun MyCommunityItemContent(
    community: CommunityInfo,
    vm: MyCommunityViewModel,
    navHostController: NavHostController,
    index: Int,
    scope: ReorderableCollectionItemScope,
    view: View
) {
    // A communityId of "-1" marks a header entry rather than a real community, so it gets a plain
    // label strip with no click handling.
    if (community.communityId == "-1") {
        // 关注社区
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(ZjmsPlatformTheme.colors.contentBackground),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                "关注社区",
                modifier = Modifier.padding(start = 19.dp, top = 10.dp, bottom = 7.dp),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp
            )
        }
    } else {
        // The modifier chain applies fillMaxSize before height(56.dp), so the row spans the width
        // but is fixed at 56dp tall. The click lambda is remembered with vm, navHostController and
        // community as keys, so a new lambda is created only when one of those changes.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .height(56.dp)
                .shSingleClickable(onClick = remember(vm, navHostController, community) {
                    { MyCommunityItemClick(vm, navHostController, community) }
                }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is the leading inset, paired with the 19dp trailing space at the end of the
            // row.
            HorizontalSpace(20.dp)

            //编辑
            if (vm.viewStates.isEdit) {
                // The icon shows the action that a tap will perform. A pinned row shows the untop
                // image, and an unpinned row shows the top image.
                ShIcon(
                    painter = painterResource(
                        if (community.isTop) R.mipmap.community_ic_community_untop
                        else R.mipmap.community_ic_community_top
                    ),
                    modifier = Modifier
                        .size(21.dp)
                        .shSingleClickable(onClick = remember(vm, community, index) {
                            {
                                // The index is passed along so the view model can find the entry.
                                // For example, tapping the toggle on a pinned row at index 3 calls
                                // untopCommunity(community, 3).
                                if (community.isTop) vm.untopCommunity(community, index)
                                else vm.topCommunity(community, index)
                            }
                        })
                )
                // This gap exists only in edit mode, because the toggle before it is composed only
                // in edit mode.
                HorizontalSpace(18.dp)
            }
            //社区logo
            ShImage(
                data = FileUrlUtil.joinUrl(community.icon),
                modifier = Modifier
                    .size(38.dp)
                    .clip(RoundedCornerShape(4.dp))
            )
            HorizontalSpace(6.dp)
            //社区名称
            Text(
                text = community.name ?: "",
                modifier = Modifier.weight(1f),
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp
            )

            // There are three cases here. A pinned row in edit mode gets a drag handle. An
            // unpinned row in edit mode gets nothing on the right. Any row outside edit mode gets
            // the unfollow button.
            if (community.isTop && vm.viewStates.isEdit) {
                IconButton(
                    modifier = with(scope) {
                        // draggableHandle is available only inside ReorderableCollectionItemScope,
                        // which is why it is wrapped in with(scope).
                        Modifier.draggableHandle(
                            onDragStarted = remember(view) {
                                {
                                    // A haptic pulse marks the moment the drag begins, using the
                                    // View the caller passed in.
                                    view.performHapticFeedback(
                                        HapticFeedbackConstants.GESTURE_START
                                    )
                                }
                            },
                            onDragStopped = remember(view) {
                                {
                                    // A matching pulse marks the end of the drag.
                                    view.performHapticFeedback(
                                        HapticFeedbackConstants.GESTURE_END
                                    )
                                }
                            },
                        )
                    },
                    onClick = remember { {} },
                ) {
                    Icon(Icons.Rounded.DragHandle, null)
                }
            } else if (!vm.viewStates.isEdit) {
                //查看
                Box(
                    modifier = Modifier
                        .width(70.dp)
                        .height(24.dp)
                        .background(color656868)
                        .clip(RoundedCornerShape(12.dp))
                        .shSingleClickable(onClick = remember(vm,index,community) { { vm.cancelAttention(community,index) } }),
                    contentAlignment = Alignment.Center
                ) {
                    // Tapping this box calls vm.cancelAttention with the community and its index.
                    Text(text = "取消关注", color = Color.White, fontSize = 14.sp)
                }
            }
            // This trailing space keeps the right margin the same whichever control, if any, comes
            // before it.
            HorizontalSpace(19.dp)
        }
    }
}
