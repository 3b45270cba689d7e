package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImageButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.color726EED
import com.sh.bridge.ui.theme.color74CCFF
import com.sh.bridge.ui.theme.colorFF583D
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.CacheUserUtils
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.R
import com.sh.mwgame.consts.DetailMapDownloadStatus
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus
import com.sh.mwgame.ui.component.DownloadLargeButton
import com.sh.mwgame.ui.component.MapDetailDownloadButton

// Bottom action area of the map detail page.
@Composable
private fun BottomButton(
    mapInfo: DownloadMapInfo,
    modifier: Modifier = Modifier,
    loginStatus: Boolean,
    mapChatroomImGroupId: String?,
    downloadStatus: DetailMapDownloadStatus,
    isSelfTestMap: Boolean,
    isTestMap: Boolean,
    testStatus: MapTestStatus,
    mapStates: Int,
    statesDesc: String? = null,
    estimatedOnlineTime: Long,
    onCreateRoom: () -> Unit = {},
    onQuickJoin: () -> Unit = {},
    onApplyTest: () -> Unit = {},
    onRealNameAuth: () -> Unit = {},
    onDownloadStart: () -> Unit = {},
    onMapOffCallback:() -> Unit = {},
    onJoinToChatRoom: (String) -> Unit = {}
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null or empty group id hides the chat-room button. The null check also lets
        // mapChatroomImGroupId be passed as a non-null String in the click handler.
        if (!mapChatroomImGroupId.isNullOrEmpty()) {

            ShImageButton(
                imagePainter = painterResource(R.mipmap.map_h_btn_map_detail_chat_room),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .width(86.dp)
                    .height(32.dp)
                    .align(Alignment.CenterVertically),
                i = "MAP_DETAIL_CHAT_ROOM_CLICK",
                extra = mutableMapOf("mapId" to mapInfo.mapId),
            ) {
                onJoinToChatRoom(mapChatroomImGroupId)
            }
        }
        FullScreenHorizontalSpace()
        // A test map the user may already play falls through to the regular online/offline buttons.
        if (isTestMap && testStatus != MapTestStatus.HAS_TEST_RIGHT) {
            if (testStatus == MapTestStatus.APPLICABLE) {
                HorizontalGradientButton(
                    text = "申请试玩",
                    modifier = Modifier.size(111.dp, 37.dp),
                    startColor = color46B7B6,
                    endColor = color4482AE,
                    textColor = Color.White,
                    textFontSize = 20.sp,
                    cornerRadius = 18.dp,
                    onClickEnableLogin = true
                ) {
                    onApplyTest()
                }
            } else if (testStatus == MapTestStatus.WAIT_ONLINE) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = AbsoluteAlignment.Right
                ) {
                    Text(
                        text = "待上线",
                        fontSize = 16.sp,
                        color = colorFF583D
                    )
                    VerticalSpace(4.dp)
                    // estimatedOnlineTime goes to the formatter unchanged, and the label shows it
                    // down to the second.
                    Text(
                        text = "上线时间：" + DateTimeFormatUtils.format(
                            estimatedOnlineTime,
                            "yyyy-MM-dd HH:mm:ss"
                        ),
                        fontSize = 14.sp,
                        color = colorFF583D
                    )
                }
            } else {
                // This button is drawn with the theme's disabled colours and has no click handler,
                // so it only shows the status text.
                AppButton(
                    text = testStatus.desc,
                    modifier = Modifier.height(37.dp),
                    padding = PaddingValues(horizontal = 16.dp),
                    backgroundColor = ZjmsPlatformTheme.colors.buttonDisableColor,
                    radio = 18.dp,
                    textColor = ZjmsPlatformTheme.colors.textDisableColor,
                    textFontSize = 20.sp
                )
            }
        } else {
            // Only an exact match with MapStates.ONLINE.states counts as online. Any other integer
            // falls to the offline button.
            if (mapStates == MapStates.ONLINE.states) {
                // A logged-in user gets the download button, which also holds the room actions. A
                // logged-out user gets a login prompt whose label follows downloadStatus.
                if (loginStatus) {
                    MapDetailDownloadButton(
                        info = mapInfo,
                        anotherButton = {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                HorizontalGradientButton(
                                    text = "创建房间",
                                    modifier = Modifier.size(111.dp, 37.dp),
                                    startColor = color46B7B6,
                                    endColor = color4482AE,
                                    textColor = Color.White,
                                    textFontSize = 16.sp,
                                    cornerRadius = 18.dp,
                                    i = "MAP_DETAIL_DETAIL_CREATE_ROOM_CLICK",
                                    extra = mutableMapOf("mapId" to mapInfo.mapId),
                                    onClickEnableLogin = true,
                                    onClick = onCreateRoom
                                )

                                HorizontalSpace(15.dp)

                                HorizontalGradientButton(
                                    text = "快速加入",
                                    modifier = Modifier.size(111.dp, 37.dp),
                                    startColor = commonBtnStart,
                                    endColor = commonBtnEnd,
                                    textColor = Color.White,
                                    textFontSize = 16.sp,
                                    cornerRadius = 18.dp,
                                    i = "MAP_DETAIL_DETAIL_CREATE_ROOM_CLICK",
                                    extra = mutableMapOf("mapId" to mapInfo.mapId),
                                    onClickEnableLogin = true,
                                    onClick = onQuickJoin
                                )
                            }
                        },
                        onCheckRealNameAuth = {
                            if (CacheUserUtils.userIsRealNameAuth()) {
                                true
                            } else {
                                onRealNameAuth()
                                false
                            }
                        },
                        onDownloadStart = onDownloadStart,
                        onMapOffCallback = onMapOffCallback
                    )
                } else {
                    // Only DOWNLOADED and UPDATE have their own labels. Every other download
                    // status, including one not yet downloaded, reads as login and download.
                    val text = when (downloadStatus) {
                        DetailMapDownloadStatus.DOWNLOADED -> "登录进入房间"
                        DetailMapDownloadStatus.UPDATE -> "登录并更新"
                        else -> "登录并下载"
                    }
                    // Only UPDATE gets the blue-violet gradient. Every other status shares the
                    // green pair.
                    val colors = if (downloadStatus == DetailMapDownloadStatus.UPDATE) {
                        color74CCFF to color726EED
                    } else
                        color5EBF87 to color49A984
                    DownloadLargeButton(
                        modifier = Modifier
                            .shClickCheckLogin {},
                        text = text,
                        startColor = colors.first,
                        endColor = colors.second
                    )
                }
            } else {
                // A null or empty statesDesc falls back to the default offline label. Any
                // non-empty text from the server is shown as it is.
                val text = if (statesDesc==null || statesDesc.isEmpty()) {
                    "已下线"
                } else statesDesc
                // Same disabled style as the test-status button, with no click handler.
                AppButton(
                    text = text,
                    modifier = Modifier.height(37.dp),
                    padding = PaddingValues(horizontal = 16.dp),
                    backgroundColor = ZjmsPlatformTheme.colors.buttonDisableColor,
                    radio = 18.dp,
                    textColor = ZjmsPlatformTheme.colors.textDisableColor,
                    textFontSize = 20.sp
                )
            }
        }
    }
}
