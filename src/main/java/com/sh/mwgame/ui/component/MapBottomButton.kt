/*
 * Builds the bottom action bar of a map detail screen from the map's author, login, download, test
 * and online state, and holds no state of its own. A follow toggle sits on the left for
 * non-authors. A spacer then precedes exactly one right-hand block, picked in this order: first
 * the test-state display for non-author test maps without test rights, then download and play
 * controls when the map is online, and finally a disabled status button. Every user action leaves
 * through the callback parameters. The only outside read is the real-name flag from
 * CacheUserUtils, taken when a download click happens.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.color726EED
import com.sh.bridge.ui.theme.color74CCFF
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorFF583D
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.CacheUserUtils
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mwgame.R
import com.sh.mwgame.consts.DetailMapDownloadStatus
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus

/**
 * Each state input is used in only one branch. mapStates is compared as a raw Int against
 * MapStates.ONLINE.states, estimatedOnlineTime is read only for WAIT_ONLINE test maps, statesDesc
 * only for the disabled fallback, and downloadStatus only when the user is not logged in.
 */
@Composable
fun MapBottomButton(
    mapInfo: DownloadMapInfo,
    modifier: Modifier = Modifier,
    isAuthor: Boolean = false,
    loginStatus: Boolean,
    downloadStatus: DetailMapDownloadStatus,
    followed: Boolean = false,
    isTestMap: Boolean,
    testStatus: MapTestStatus,
    mapStates: Int,
    statesDesc: String? = null,
    estimatedOnlineTime: Long,
    onFollow: () -> Unit = {},
    onCreateRoom: () -> Unit = {},
    onQuickJoin: () -> Unit = {},
    onApplyTest: () -> Unit = {},
    onRealNameAuth: () -> Unit = {},
    onDownloadStart: () -> Unit = {},
    onMapOffCallback: () -> Unit = {}
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Authors never see the follow toggle. For everyone else, followed switches the icon, the
        // label and the text colour together, so all three stay consistent.
        if (!isAuthor) {
            IconText(
                icon = if (followed) R.mipmap.game_icon_follow_selected else R.mipmap.game_icon_follow_normal,
                text = if (followed) "已关注" else "关注",
                modifier = Modifier.width(35.dp),
                fontSize = 10.sp,
                color = if (followed) colorAEAEAE else Color.White,
                iconSize = DpSize(23.dp, 20.dp),
                direction = Direction.TOP,
                space = 3.dp,
                onClick = { onFollow() }
            )
        }
        // The spacer stays in the row even when the toggle is absent, so the action block keeps
        // the same position relative to it in every branch.
        FullScreenHorizontalSpace()
        // Test maps without test rights show the test state instead of the play buttons
        if (!isAuthor && isTestMap && testStatus != MapTestStatus.HAS_TEST_RIGHT) {
            // APPLICABLE shows the apply button and WAIT_ONLINE shows the scheduled time. Every
            // other status that is not HAS_TEST_RIGHT reaches the final else and shows
            // testStatus.desc on a button styled with the theme's disabled colours.
            if (testStatus == MapTestStatus.APPLICABLE) {
                HorizontalGradientButton(
                    label = "申请测试",
                    modifier = Modifier.size(width = 111.dp, height = 37.dp),
                    containerColor = color46B7B6,
                    containerEndColor = color4482AE,
                    labelColor = Color.White,
                    cornerRadius = 18.dp,
                    labelSize = 20.sp,
                    disable = false,
                    onClick = { onApplyTest() }
                )
            } else if (testStatus == MapTestStatus.WAIT_ONLINE) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = AbsoluteAlignment.Right) {
                    Text(text = "待上线", color = colorFF583D, fontSize = 16.sp)
                    VerticalSpace(4.dp)
                    // estimatedOnlineTime is passed to DateTimeFormatUtils.format with the pattern
                    // yyyy-MM-dd HH:mm:ss, and the result is appended to the fixed prefix. The
                    // output is only as accurate as the timestamp supplied by the caller.
                    Text(text = "上线时间：".plus(DateTimeFormatUtils.format(estimatedOnlineTime, "yyyy-MM-dd HH:mm:ss")), color = colorFF583D, fontSize = 14.sp)
                }
            } else {
                AppButton(label = testStatus.desc, modifier = Modifier.height(37.dp), containerColor = ZjmsPlatformTheme.colors.buttonDisableColor, labelColor = ZjmsPlatformTheme.colors.textDisableColor, labelSize = 20.sp, cornerRadius = 18.dp, contentPadding = PaddingValues(horizontal = 16.dp))
            }
        } else if (mapStates == MapStates.ONLINE.states) {
            if (loginStatus) {
                MapDetailDownloadButton(
                    map = mapInfo,
                    onBeforeClick = {
                        if (isAuthor) {
                            return@MapDetailDownloadButton true
                        } else if (!CacheUserUtils.userIsRealNameAuth()) {
                            onRealNameAuth()
                            return@MapDetailDownloadButton false
                        }
                        true
                    },
                    onDownloadStart = onDownloadStart,
                    onMapOffCallback = onMapOffCallback,
                    onSuccessContent = {
                        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                            HorizontalGradientButton(
                                label = "创建房间",
                                modifier = Modifier.size(width = 111.dp, height = 37.dp),
                                containerColor = color46B7B6,
                                containerEndColor = color4482AE,
                                labelColor = Color.White,
                                cornerRadius = 18.dp,
                                labelSize = 20.sp,
                                eventKey = "MAP_DETAIL_DETAIL_CREATE_ROOM_CLICK",
                                eventParams = mutableMapOf("mapId" to mapInfo.mapId),
                                disable = false,
                                onClick = { onCreateRoom() }
                            )
                            // Authors get only the create-room button, while other users also get
                            // quick join after a 15.dp gap.
                            if (!isAuthor) {
                                HorizontalSpace(15.dp)
                                HorizontalGradientButton(
                                    "快速加入",
                                    Modifier.size(width = 111.dp, height = 37.dp),
                                    containerColor = commonBtnStart,
                                    containerEndColor = commonBtnEnd,
                                    labelColor = Color.White,
                                    cornerRadius = 18.dp,
                                    labelSize = 20.sp,
                                    eventKey = "MAP_DETAIL_DETAIL_CREATE_ROOM_CLICK",
                                    eventParams = mutableMapOf("mapId" to mapInfo.mapId),
                                    disable = false,
                                    onClick = { onQuickJoin() }
                                )
                            }
                        }
                    }
                )
            } else {
                // The label depends on the download status. DOWNLOADED and UPDATE each get their
                // own text, and any other status, including not yet downloaded, gets the download
                // text.
                val downLoadText = when (downloadStatus) {
                    DetailMapDownloadStatus.DOWNLOADED -> "登录进入房间"
                    DetailMapDownloadStatus.UPDATE -> "登录并更新"
                    else -> { "登录并下载" }
                }
                DownloadLargeButton(
                    Modifier.shClickCheckLogin {},
                    if (downloadStatus == DetailMapDownloadStatus.UPDATE) color74CCFF else color5EBF87,
                    if (downloadStatus == DetailMapDownloadStatus.UPDATE) color726EED else color49A984,
                    text = downLoadText
                )
            }
        } else {
            // A null or empty statesDesc falls back to the fixed offline label. For example, ""
            // shows the fallback, while a non-empty description is shown as given.
            AppButton(
                label = statesDesc?.takeIf { it.isNotEmpty() } ?: "已下线",
                modifier = Modifier.height(37.dp),
                containerColor = ZjmsPlatformTheme.colors.buttonDisableColor,
                labelColor = ZjmsPlatformTheme.colors.textDisableColor,
                labelSize = 20.sp,
                cornerRadius = 18.dp,
                contentPadding = PaddingValues(horizontal = 16.dp)
            )
        }
    }
}
