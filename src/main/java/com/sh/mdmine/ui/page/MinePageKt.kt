package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sh.baseui.PointWithNumber
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.DownloadAnimIcon
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.component.ShIcon
import com.sh.mdmine.R

/**
 * Top-right icon row: optional experience buff, messages, downloads, settings. Items are packed to
 * the end, 15dp apart, below the status bar.
 */
@Composable
private fun TopIcons(
    controller: NavHostController,
    hasDownLoading: Boolean,
    downLoadCount: Int,
    messageUnreadCount: Int,
    teenagerMode: Boolean,
    experienceBuff: String?,
    callExperienceBuffUpgrade: () -> Unit
) {
    // Whether the buff popup is showing. It is kept across recomposition and reset when the popup
    // is dismissed.
    var showExperienceBuff by remember { mutableStateOf<Boolean>(false) }
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .statusBarsPadding(20.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp, Alignment.End),
        verticalAlignment = Alignment.Top
    ) {
        // The buff icon appears only for a non-null, non-empty buff text. The smart cast here also
        // lets fromHtml below take it as a String.
        if (!experienceBuff.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                ShIcon(
                    painter = painterResource(com.sh.bridge.R.mipmap.icon_mine_exp_buff),
                    modifier = Modifier
                        .size(19.dp)
                        .shSingleClickable {
                            // The upgrade callback runs on every tap, including the tap that
                            // closes an open popup.
                            callExperienceBuffUpgrade()
                            showExperienceBuff = !showExperienceBuff
                        }
                )

                if (showExperienceBuff) {
                    // The offset is given in pixels. 21dp puts the popup just under the 19dp icon,
                    // leaving a 2dp gap.
                    PopupMenu(
                        offsetX = 0,
                        offsetY = 21.dp.toPx(),
                        onDismissRequest = { showExperienceBuff = false }
                    ) {
                        Box(
                            modifier = Modifier
                                .paint(
                                    painter = rememberDrawablePainter(
                                        ContextCompat.getDrawable(
                                            context,
                                            com.sh.bridge.R.mipmap.bg_map_exp_add_buff
                                        )
                                    ),
                                    contentScale = ContentScale.FillBounds
                                )
                                .padding(horizontal = 5.dp)
                        ) {
                            // The buff text is parsed as HTML, so markup inside it becomes styled
                            // text. It sits at the bottom of a background stretched to the box.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(
                                        top = 6.dp,
                                        bottom = 2.dp
                                    ),
                                text = AnnotatedString.fromHtml(experienceBuff),
                                fontSize = 10.sp,
                                color = Color.White
                            )
                        }
                    }
                }
            }
        }

        //消息
        if (!teenagerMode) {
            // In teenager mode the message entry is hidden. Downloads and settings stay visible.
            Box(
                modifier = Modifier.align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopEnd
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.mine_icon_main_message),
                    contentDescription = "消息",
                    modifier = Modifier
                        .padding(top = 1.dp, end = 2.dp)
                        .size(19.dp, 16.dp)
                        .shSingleClickable("MINE_PAGE_MESSAGE_CLICK") {
                            controller.navigate("/mine/MessageCenter")
                        }
                )
                // The badge appears only for a positive count and is capped: 150 shows "99+", 7
                // shows "7".
                if (messageUnreadCount > 0) {
                    PointWithNumber(
                        PaddingValues(horizontal = 2.dp),
                        DpSize(7.dp, 7.dp),
                        if (messageUnreadCount > 99) "99+" else "$messageUnreadCount"
                    )
                }
            }
        }

        //下载
        Box(
            modifier = Modifier.shSingleClickable("MINE_PAGE_DOWNLOAD_CLICK") {
                controller.navigateWithIntercept("/mine/DownloadList")
            },
            contentAlignment = Alignment.TopEnd
        ) {
            DownloadAnimIcon(
                isPlaying = hasDownLoading,
                modifier = Modifier
                    .padding(top = 1.dp, end = 2.dp)
                    .size(19.dp),
                size = DpSize(19.dp, 25.dp)
            )
            // Unlike the message badge, this count is not capped: 120 shows "120".
            if (downLoadCount > 0) {
                PointWithNumber(
                    size = DpSize(7.dp, 7.dp),
                    number = downLoadCount.toString()
                )
            }
        }

        //设置
        Image(
            painter = painterResource(id = R.mipmap.mine_icon_main_setting),
            contentDescription = "设置",
            modifier = Modifier
                .size(19.dp)
                .shSingleClickable("MINE_PAGE_SETTING_CLICK") {
                    controller.navigateWithIntercept("/mine/Setting")
                }
        )
    }
}
