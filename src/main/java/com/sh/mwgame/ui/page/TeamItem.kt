/*
 * Renders one room team as a faintly tinted rounded card: the team name, then its seats wrapped
 * into rows, one PlaceItem per entry in team.places. Every padding, gap and text size is
 * multiplied by scaleRate. The seat callbacks coming back from PlaceItem carry only the action
 * type, position and, for master actions, the enabled flag; this function adds the team id before
 * passing them on, so one pair of page-level handlers can serve every team.
 */
package com.sh.mwgame.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.consts.RoomGuestActionType
import com.sh.bridge.consts.RoomMasterActionType
import com.sh.commondata.api.common.bean.RoomData

/**
 * 房间队伍：队名和它的座位。座位上的操作带上本队伍的id交给调用方。
 *
 * @param scaleRate 尺寸缩放，横屏页面传入较小的值
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TeamItem(
    team: RoomData.Team,
    ownerId: String,
    isMasterClient: Boolean,
    mapDownloaded: MapDownloadStatus,
    downloadProgress: Int,
    scaleRate: Float = 1f,
    onMasterAction: (type: RoomMasterActionType, teamId: String, position: Int, enabled: Boolean?) -> Unit,
    onGuestAction: (type: RoomGuestActionType, teamId: String, position: Int) -> Unit,
) {
    // A team with no id yields an empty string, and that empty id is what both callbacks then
    // report for its seats.
    val teamId = team.id ?: ""
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.03f), RoundedCornerShape(7.dp))
            .padding((8f * scaleRate).dp)
    ) {
        Text(
            text = team.name ?: "队伍",
            color = Color.White,
            fontSize = (13f * scaleRate).sp
        )
        // Seats wrap onto a new row when the card width runs out; with scaleRate 0.8 the gaps are
        // 6.4dp in both directions.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = (6f * scaleRate).dp),
            horizontalArrangement = Arrangement.spacedBy((8f * scaleRate).dp),
            verticalArrangement = Arrangement.spacedBy((8f * scaleRate).dp)
        ) {
            // A null places list draws no seats. The arguments are positional, so their order must
            // match PlaceItem's parameter order; index is the seat's place in the list.
            team.places?.forEachIndexed { index, place ->
                PlaceItem(
                    place,
                    ownerId,
                    index,
                    isMasterClient,
                    teamId,
                    downloadProgress,
                    scaleRate,
                    mapDownloaded,
                    { type, position, enabled -> onMasterAction(type, teamId, position, enabled) },
                    { type, position -> onGuestAction(type, teamId, position) }
                )
            }
        }
    }
}
