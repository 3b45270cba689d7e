/*
 * Draws one team row of the room page's lazy list and turns that row's actions into view-model
 * intents. The row shows the team at the given index, together with the owner, master, download
 * and progress state read from vm.viewStates. A kick-out is not sent at once: it stores the target
 * position and team id in shared refs and raises the dialog flag, so that a confirm step can send
 * it later. Every other master action, and every guest action, is dispatched straight away.
 */
package com.sh.mwgame.ui.page

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sh.bridge.consts.RoomGuestActionType
import com.sh.bridge.consts.RoomMasterActionType
import com.sh.commondata.api.common.bean.RoomData
import com.sh.mwgame.viewmodel.RoomIntent
import com.sh.mwgame.viewmodel.RoomViewModel

import kotlin.jvm.internal.Ref

internal class TeamListItemContent(
    private val items: List<Any?>,
    private val vm: RoomViewModel,
    private val placeIndex: Ref.IntRef,
    private val currentTeamId: Ref.ObjectRef<String>,
    private val showKickOutDialog: MutableState<Boolean>
) {
    @Composable
    public fun invoke(
        scope: LazyItemScope,
        idx: Int
    ) {
        // The cast throws unless the item at idx is a RoomData.Team, so items must hold only
        // teams.
        val team = items[idx] as RoomData.Team
        // The guest-action lambda is remembered per vm, so it is rebuilt only when vm changes,
        // while the master-action lambda is new on each recomposition.
        TeamItem(
            team = team,
            ownerId = vm.viewStates.roomData?.ownerId ?: "",
            isMasterClient = vm.viewStates.isMasterClient,
            mapDownloaded = vm.viewStates.mapDownloaded,
            downloadProgress = vm.viewStates.downloadProgress,
            onMasterAction = { type, teamId, position, ready: Boolean? ->
                if (type == RoomMasterActionType.KICK_OUT) {
                    // 记录要踢的位置/队伍，弹窗确认后统一发送
                    placeIndex.element = position
                    currentTeamId.element = teamId
                    // The flag is raised only after both refs are written, so the dialog reads the
                    // chosen target.
                    showKickOutDialog.value = true
                } else {
                    vm.dispatch(
                        RoomIntent.MasterAction(
                            type,
                            teamId,
                            position,
                            ready
                        )
                    )
                }
            },
            onGuestAction = remember(vm) {
                { type: RoomGuestActionType, teamId: String, position: Int ->
                    vm.dispatch(
                        RoomIntent.GuestAction(
                            type,
                            teamId,
                            position
                        )
                    )
                }
            }
        )
        // Leaves 8 dp of space below each team row.
        Spacer(modifier = Modifier.height(8.dp))
    }

}
