/*
 * Renders one seat of a room team at a size scaled by scaleRate, in one of two forms chosen by
 * whether the seat holds a player. An empty seat is a tap target for moving there, and for the
 * room master it is also where the seat is closed or reopened. An occupied seat shows the
 * decoration, avatar, name, level and a state line, plus a kick button for the master. Nothing is
 * stored here: every action goes up through onMasterAction or onGuestAction together with
 * placeIndex. The current user's id is read from CacheUserUtils on each composition.
 */
package com.sh.mwgame.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.consts.RoomGuestActionType
import com.sh.bridge.consts.RoomMasterActionType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.colorFFA00A
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.RoomData
import com.sh.mwgame.R

/** 座位关闭状态；其余（含空）为开启 */
private const val PLACE_STATUS_CLOSED = "0"

/** 玩家准备状态 */
private const val PLAYER_STATUS_READY = "1"

/**
 * 房间座位
 *
 * @param place 座位数据，player 为空表示空座位
 * @param ownerId 房主id，房主的座位显示【房主】
 * @param placeIndex 座位在队伍中的位置
 * @param isMasterClient 当前用户是否为房主，房主可踢人、开关空座位
 * @param teamId 座位所在队伍id
 * @param downloadProgress 当前用户的地图下载进度（0-100）
 * @param scaleRate 尺寸缩放
 * @param mapDownloaded 当前用户的地图状态，未安装时在自己的座位上显示下载进度
 * @param onMasterAction 房主操作：类型、位置、启用（仅开关座位）
 * @param onGuestAction 玩家操作：类型、位置
 */
@Composable
fun PlaceItem(
    place: RoomData.Place,
    ownerId: String,
    placeIndex: Int,
    isMasterClient: Boolean,
    teamId: String?,
    downloadProgress: Int,
    scaleRate: Float,
    mapDownloaded: MapDownloadStatus,
    onMasterAction: (type: RoomMasterActionType, position: Int, enabled: Boolean?) -> Unit,
    onGuestAction: (type: RoomGuestActionType, position: Int) -> Unit,
) {
    val player = place.player
    // Every size is a base dp times scaleRate. For example, scaleRate 0.8 gives a 120x44.8dp seat
    // with 5.6dp corners. Both forms share this modifier, so empty and taken seats line up.
    val itemModifier = Modifier
        .size((150f * scaleRate).dp, (56f * scaleRate).dp)
        .clip(RoundedCornerShape((7f * scaleRate).dp))
    if (player == null) {
        val closed = place.status == PLACE_STATUS_CLOSED
        // 空座位：关闭的座位只有房主能重新打开，开启的座位点击换到该位置
        Box(
            modifier = itemModifier
                .background(Color.White.copy(alpha = 0.05f))
                .shSingleClickable {
                    // A closed seat ignores taps from anyone but the master, whose tap reopens it
                    // with enabled=true. An open seat sends a change-place request for every user,
                    // the master included.
                    if (closed) {
                        if (isMasterClient) onMasterAction(RoomMasterActionType.ENABLE_PLACE, placeIndex, true)
                    } else {
                        onGuestAction(RoomGuestActionType.CHANGE_PLACE, placeIndex)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(if (closed) R.mipmap.game_ic_room_player_place_close else R.mipmap.game_ic_room_player_place),
                contentDescription = if (closed) "座位已关闭" else "空座位",
                modifier = Modifier.size((24f * scaleRate).dp)
            )
            // 房主可以关闭空座位
            if (isMasterClient && !closed) {
                // This label has its own click handler inside the seat. It sends ENABLE_PLACE with
                // enabled=false for this seat.
                Text(
                    text = "关闭",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding((4f * scaleRate).dp)
                        .shSingleClickable { onMasterAction(RoomMasterActionType.ENABLE_PLACE, placeIndex, false) },
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = (10f * scaleRate).sp
                )
            }
        }
        // Returning here lets the compiler treat player as non-null in everything below.
        return
    }
    // A missing cached uid becomes the empty string. The isNullOrEmpty checks below keep an empty
    // userId from matching an empty uid or an empty ownerId.
    val uid = CacheUserUtils.getCacheUser().uid ?: ""
    val isOwner = !player.userId.isNullOrEmpty() && player.userId == ownerId
    val isSelf = !player.userId.isNullOrEmpty() && player.userId == uid
    // The children stack in order: the decoration image first, then the content row on top of it.
    Box(modifier = itemModifier.background(Color.White.copy(alpha = 0.05f))) {
        // 座位装扮背景
        if (!player.placeBg.isNullOrEmpty()) {
            // FileUrlUtil builds the full url only when placeBg is non-empty. Seats without
            // decoration keep the plain translucent background.
            ShImage(url = FileUrlUtil.joinUrl(player.placeBg), modifier = Modifier.fillMaxSize())
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = (8f * scaleRate).dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The avatar size is passed as a whole number, so 36 * 0.8 = 28.8 is cut to 28.
            AvatarBox((36f * scaleRate).toInt(), player.coverImageBorder, FileUrlUtil.joinUrl(player.coverImg))
            Column(modifier = Modifier.padding(start = (6f * scaleRate).dp).weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f, fill = false) lets a long name shrink and ellipsize so the VIP
                    // icon stays visible, while a short name does not push the icon to the far
                    // end.
                    Text(
                        text = player.name ?: "",
                        modifier = Modifier.weight(1f, fill = false),
                        color = Color.White,
                        fontSize = (12f * scaleRate).sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    if (player.isVip == true) {
                        Image(
                            painter = painterResource(R.mipmap.game_ic_room_player_vip),
                            contentDescription = "VIP",
                            modifier = Modifier.padding(start = 2.dp).size((14f * scaleRate).dp)
                        )
                    }
                }
                // A missing level shows as Lv.0.
                Text(
                    text = "Lv.${player.userLevel ?: 0}",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = (10f * scaleRate).sp
                )
                // 房主显示【房主】，其他玩家显示准备状态；自己的地图未安装时显示下载进度
                val stateText = when {
                    // Order matters: the user's own map state wins over the owner and ready
                    // labels. For example, the owner downloading at 42% sees the download text on
                    // their own seat, and once the map is INSTALLED the seat falls through to the
                    // owner label. Any status other than DOWNLOADING or INSTALLED gives the
                    // not-downloaded text.
                    isSelf && mapDownloaded == MapDownloadStatus.DOWNLOADING -> "下载中 $downloadProgress%"
                    isSelf && mapDownloaded != MapDownloadStatus.INSTALLED -> "未下载地图"
                    isOwner -> "房主"
                    player.status == PLAYER_STATUS_READY -> "已准备"
                    else -> "未准备"
                }
                // The colour follows only owner and ready: cyan for either, orange otherwise. A
                // download text therefore takes the colour of the state beneath it.
                Text(
                    text = stateText,
                    color = if (isOwner || player.status == PLAYER_STATUS_READY) color00FFEA else colorFFA00A,
                    fontSize = (10f * scaleRate).sp
                )
            }
            // 房主可以踢出其他可踢的玩家
            if (isMasterClient && !isSelf && player.kickable != false) {
                // The master sees this button on every other player's seat unless kickable is
                // explicitly false; null counts as kickable. The tap sends KICK_OUT with no
                // enabled value.
                Image(
                    painter = painterResource(R.mipmap.game_ic_room_kick_out),
                    contentDescription = "踢出",
                    modifier = Modifier
                        .size((18f * scaleRate).dp)
                        .shSingleClickable { onMasterAction(RoomMasterActionType.KICK_OUT, placeIndex, null) }
                )
            }
        }
    }
}
