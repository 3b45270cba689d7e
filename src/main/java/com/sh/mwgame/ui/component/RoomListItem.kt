/*
 * Shows one room as a card and, when it is tapped, makes sure its map is downloaded and current
 * before joining the room. RoomListItem wraps the card from RoomListChildItem in DownloadBox. It
 * passes checkAuth as the pre-click gate, which reports the click and then blocks non-authors who
 * lack test rights on a test map or lack real-name authentication. Both the completion callback
 * and the next-step callback call onJoinRoom with the room id and a null password. Every size on
 * the card is a base value multiplied by one scale factor, so the same layout can be drawn at any
 * size.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MapLevelLimitType
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.DownloadBox
import com.sh.bridge.ui.component.DownloadConfirmProperties
import com.sh.bridge.ui.component.DownloadNextStepProperties
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorFBC55E
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.joinUrl
import com.sh.commondata.api.common.bean.PlayerMapLevel
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mwgame.R
import com.sh.mwgame.consts.MapTestStatus
import com.sh.mwgame.consts.RoomArea
import com.sh.mwgame.consts.RoomStatus

@Composable
fun RoomListItem(
    modifier: Modifier = Modifier,
    area: String = RoomArea.LIST.value,
    isAuthor: Boolean = false,
    mapDetail: MapDetail? = null,
    mapInfo: DownloadMapInfo,
    room: RoomInfo,
    scaleRate: Float = 1f,
    onRealNameAuth: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onJoinRoom: ((roomId: String, password: String?) -> Unit)? = null
) {
    val context = LocalContext.current
    // Fall back to the room's map data when no map id was given
    val downloadInfo = if (mapInfo.mapId.isEmpty()) {
        // copy keeps every other field of mapInfo and replaces only these four. A missing room
        // value becomes an empty string rather than null.
        mapInfo.copy(
            mapId = room.mapId ?: "",
            version = room.mapVersion ?: "",
            name = room.mapName ?: "",
            icon = room.mapIcon ?: ""
        )
    } else {
        mapInfo
    }
    // These tips are shown in DownloadBox's confirm dialog. The download tip inserts
    // CommonConfig.LOAD_TEXT into its text.
    val groupProps = DownloadConfirmProperties(
        showConfirmDialog = true,
        downloadTips = "需先${CommonConfig.LOAD_TEXT}地图才可加入房间",
        updateTips = "需先更新地图才可加入房间"
    )
    // This joins the room the same way onCompleteClick does: a missing room id becomes "" and the
    // password is always null.
    val groupNextStepProps = DownloadNextStepProperties {
        onJoinRoom?.invoke(room.id ?: "", null)
    }
    // A false result stops the click. onClick runs first, so it fires even when a check below
    // rejects the user. The test-map check applies only to non-authors whose mapDetail is present
    // and marked as a test map. For example, a non-author on a test map with STOP_TESTING gets the
    // offline toast and false. Any status other than the two named ones gets the
    // apply-for-test-rights toast and false.
    val checkAuth: () -> Boolean = checkAuth@{
        onClick?.invoke()
        if (!isAuthor && mapDetail != null && mapDetail.isTestMap == true) {
            // The empty branch lets a user with test rights fall through to the real-name check
            // instead of returning early.
            if (mapDetail.testStatus == MapTestStatus.HAS_TEST_RIGHT.code) {
                // 有地图权限
            } else if (mapDetail.testStatus == MapTestStatus.STOP_TESTING.code) {
                context.postEventValue(
                    "Base.ShowToast",
                    ToastData.Info("地图已下线，操作失败")
                )
                return@checkAuth false
            } else {
                context.postEventValue(
                    "Base.ShowToast",
                    ToastData.Info("请先申请测试资格，再加入队伍")
                )
                return@checkAuth false
            }
        }
        // 校验实名认证
        if (!isAuthor && !CacheUserUtils.userIsRealNameAuth()) {
            // Authors skip this check. If onRealNameAuth is null, the click is still blocked but
            // nothing else happens.
            onRealNameAuth?.invoke()
            return@checkAuth false
        }
        return@checkAuth true
    }
    // The click is logged under one fixed key with the resolved map id and the room id. The map id
    // comes from downloadInfo, so it may be the fallback taken from the room.
    DownloadBox(
        map = downloadInfo,
        logClick = {
            "MAP_DETAIL_ROOM_ITEM_CLICK"
        },
        logProps = {
            mutableMapOf<String, Any?>(
                "mapId" to downloadInfo.mapId,
                "roomId" to (room.id ?: "")
            )
        },
        downloadConfirmProperties = groupProps,
        nextStepProperties = groupNextStepProps,
        onBeforeClick = checkAuth,
        onCompleteClick = {
            onJoinRoom?.invoke(room.id ?: "", null)
        },
        content = {
            RoomListChildItem(modifier, area, room, room.playerMapLevelLimit, scaleRate)
        }
    )
}

/**
 * The level label reads its limit type from room.playerMapLevelLimit but its number from
 * playerLevel. RoomListItem passes that same object as playerLevel, so both agree there.
 */
@Composable
fun RoomListChildItem(modifier: Modifier = Modifier, area: String = RoomArea.LIST.value, room: RoomInfo, playerLevel: PlayerMapLevel?, scale: Float = 1f) {
    // Both values scale linearly. At scale 1 they are 8 and 16; at 1.5 they are 12 and 24.
    val textTopPadding = 8f * scale
    // horizontalPadding is also used as the font size, in sp, of the room name and of the player
    // count. At scale 1 that is 16.
    val horizontalPadding = 16f * scale
    // The card's height follows from its width at a 3.8 ratio, so a 380dp-wide card is 100dp tall.
    // The caller's modifier is applied after these two, on top of them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(3.8f)
            .then(modifier)
    ) {
        if (!room.itemBg.isNullOrEmpty()) {
            // Backgrounds ending in "svga" play as animations. Any other non-empty URL is drawn as
            // a still image, stretched with FillBounds to fill the card.
            if (room.itemBg?.endsWith("svga") == true) {
                // 设置svga背景
                SVGAImageViewFromUrl(FileUrlUtil.joinUrl(room.itemBg), Modifier.fillMaxSize())
            } else {
                ShImage(
                    bg = FileUrlUtil.joinUrl(room.itemBg),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        } else {
            // 设置item的背景
            Image(
                painter = painterResource(id = R.mipmap.game_bg_room_list_item),
                contentDescription = "背景",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
        // The left and right columns sit in the same padded Box, aligned to CenterStart and
        // CenterEnd, not split by a Row. Neither column limits the other's width.
        Box(
            modifier = Modifier
                .padding(
                    start = horizontalPadding.dp,
                    top = textTopPadding.dp,
                    end = horizontalPadding.dp,
                    bottom = textTopPadding.dp
                )
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // IntrinsicSize.Max sizes the row to its content. The weighted name then shares
                // that width with the lock icon, and maxLines with Ellipsis keeps the name on one
                // line.
                Row(
                    modifier = Modifier.width(IntrinsicSize.Max),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = room.name ?: "",
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentWidth(),
                        color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = horizontalPadding.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // This gap is added even when no lock icon follows.
                    HorizontalSpace(spacing = (10f * scale).dp)
                    // 存在密码时房间显示锁
                    if (room.hasPassword == true) {
                        ShIcon(
                            painter = painterResource(id = R.mipmap.game_icon_room_lock),
                            modifier = Modifier.size(
                                width = (11f * scale).dp,
                                height = (15f * scale).dp
                            )
                        )
                    }
                }
                VerticalSpace(space = textTopPadding.dp)
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    Text(
                        text = "房间号:" + room.roomNo,
                        color = ZjmsPlatformTheme.colors.text5Color,
                        fontSize = (12f * scale).sp
                    )
                    HorizontalSpace(spacing = (20f * scale).dp)
                    // The limit type picks the label. For example, MIN with level 5 gives "≥5级"
                    // and MAX with level 5 gives "≤5级". Any other type, or no limit at all, gives
                    // "无限制". If the type matches but playerLevel is null, string interpolation
                    // prints "null" as the level.
                    Text(
                        text = "地图等级:" + when (room.playerMapLevelLimit?.type) {
                            MapLevelLimitType.MIN.type -> "≥${playerLevel?.level}级"
                            MapLevelLimitType.MAX.type -> "≤${playerLevel?.level}级"
                            else -> "无限制"
                        },
                        color = ZjmsPlatformTheme.colors.text5Color,
                        fontSize = (12f * scale).sp
                    )
                }
                VerticalSpace(space = textTopPadding.dp)
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    // The model is null when the owner or the owner's coverImg is missing.
                    // Otherwise the path is resolved with joinUrl.
                    AsyncImage(
                        model = room.owner?.coverImg?.joinUrl(),
                        contentDescription = "房主头像",
                        modifier = Modifier
                            .width((22f * scale).dp)
                            .height((22f * scale).dp)
                            .clip(shape = CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    HorizontalSpace(spacing = textTopPadding.dp)
                    Text(
                        text = room.owner?.name ?: "",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = (12f * scale).sp
                    )
                }
            }
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // The count is shown as current/max, for example "3/8". Null values are printed as
                // "null" by the interpolation.
                Text(
                    text = "${room.playerCount}/${room.playerMax}",
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = horizontalPadding.sp,
                    fontWeight = FontWeight.Bold
                )
                VerticalSpace(space = (6f * scale).dp)
                // The text and the color test the same condition. GAMING shows "游戏中" in
                // colorFBC55E, and any other status shows "组队中" in the primary text color.
                Text(
                    text = if (room.status == RoomStatus.GAMING.status) {
                        "游戏中"
                    } else {
                        "组队中"
                    },
                    color = if (room.status == RoomStatus.GAMING.status) {
                        colorFBC55E
                    } else {
                        ZjmsPlatformTheme.colors.textPrimary
                    },
                    fontSize = (10f * scale).sp
                )
                // The map icon and name appear only in the LOBBY area. With the default LIST area
                // this row is left out.
                if (area == RoomArea.LOBBY.value) {
                    VerticalSpace(space = (6f * scale).dp)
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        ShImage(
                            bg = FileUrlUtil.joinUrl(room.mapIcon),
                            modifier = Modifier
                                .size((10f * scale).dp)
                                .clip(RoundedCornerShape(2.dp))
                        )
                        HorizontalSpace(spacing = (4f * scale).dp)
                        Text(
                            text = room.mapName ?: "",
                            color = colorFBC55E,
                            fontSize = (10f * scale).sp
                        )
                    }
                }
            }
        }

    }
}
