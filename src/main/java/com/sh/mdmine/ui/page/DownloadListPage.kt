/*
 * Shows the downloads in two sections, in progress and finished, built from the view model's
 * state, and lets the user open a map's detail page or remove an entry. DownloadListPage reads
 * downloadingList and downloadedList from viewStates and draws a DownloadItem row for each bean.
 * Each row sends its download progress and its confirmed deletions back to the view model as
 * DownloadListIntent dispatches. Removing an entry takes two steps: the overflow icon opens
 * UnInstallMapPopup, the popup's click swaps it for a confirmation dialog, and only confirming
 * calls onDelete. The TYPE_DOWNLOADING and TYPE_DOWNLOADED constants choose the size text and the
 * popup and dialog wording.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.ktx.formatProgress
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.CommonDownloadButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.EmptyView
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.color707070
import com.sh.bridge.ui.theme.colorE5E5E5
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.common.bean.DownloadListBean
import com.sh.core.base.ReportLogIntent
import com.sh.core.download.DownloadStatus
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.viewmodel.DownloadListIntent
import com.sh.mdmine.viewmodel.DownloadListViewModel

@Composable
fun DownloadListPage(navHostController: NavHostController, model: DownloadListViewModel = hiltViewModel()) {
    // Keyed on Unit, so the open log is reported once each time the page enters composition, not
    // on every recomposition; onDispose has nothing to release.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent(log = "DOWNLOAD_LIST_OPEN"))
        onDispose { }
    }
    // The title is LOAD_TEXT followed by "列表", and a back press is logged under
    // DOWNLOAD_LIST_BACK_CLICK.
    CommonPageWithEasyTitle(navHostController, "${CommonConfig.LOAD_TEXT}列表",
        backLogAction = "DOWNLOAD_LIST_BACK_CLICK") {
        // The list background stays transparent when both lists are empty, so the empty view is
        // not drawn on the card colour.
        LazyColumn(
            Modifier
                .fillMaxWidth()
                .background(if (model.viewStates.downloadedList.isEmpty() && model.viewStates.downloadingList.isEmpty()) Color.Transparent else ZjmsPlatformTheme.colors.largeCardBackground)
        ) {
            // Two 6dp spacers give a 12dp gap at the top in every case, including the empty one.
            item {
                VerticalSpace(height = 6.dp)
                VerticalSpace(height = 6.dp)
            }
            // EmptyView appears only when both lists are empty; if either has entries, that
            // section's header is shown instead.
            if (model.viewStates.downloadedList.isEmpty() && model.viewStates.downloadingList.isEmpty()) {
                item { EmptyView() }
            }
            // The header count is the list size, so three downloading beans give "进行中(3)".
            if (model.viewStates.downloadingList.isNotEmpty()) {
                item {
                    VerticalSpace(height = 13.dp)
                    Text(
                        text = "进行中(${model.viewStates.downloadingList.size})", modifier = Modifier.padding(start = 17.dp), color = colorE5E5E5,
                        fontSize = 13.sp
                    )
                    VerticalSpace(height = 7.dp)
                }
                // The row's progress callback becomes a ChangeDownloadingProgress intent carrying
                // the id string, progress and status the button reported. Delete sends the bean's
                // mapId, or an empty string when it is null.
                items(model.viewStates.downloadingList) { item ->
                    DownloadItem(navHostController, item, TYPE_DOWNLOADING,
                        onDownloadCallback = { mapNo: String, status: DownloadStatus, progress: Float ->
                            model.dispatch(DownloadListIntent.ChangeDownloadingProgress(mapNo, progress, status))
                        },
                        onDelete = {
                            model.dispatch(DownloadListIntent.DeleteMap(it.mapId ?: ""))
                        })
                    VerticalSpace(height = 15.dp)
                }
                // Adds a 13dp gap after the last downloading row, before the finished section or
                // the end of the list.
                item {
                    VerticalSpace(height = 13.dp)
                }
            }
            // The finished section has the same layout, but its rows get no progress callback, so
            // onDownloadCallback stays null for them.
            if (model.viewStates.downloadedList.isNotEmpty()) {
                item {
                    VerticalSpace(height = 13.dp)
                    Text(
                        text = "已完成(${model.viewStates.downloadedList.size})", modifier = Modifier.padding(start = 17.dp), color = colorE5E5E5,
                        fontSize = 13.sp
                    )
                    VerticalSpace(height = 7.dp)
                }
                items(model.viewStates.downloadedList) { item ->
                    DownloadItem(navHostController, item, TYPE_DOWNLOADED,
                        onDelete = {
                            model.dispatch(DownloadListIntent.DeleteMap(it.mapId ?: ""))
                        }
                    )
                    VerticalSpace(height = 15.dp)
                }
            }
        }
    }
}

/**
 * Draws one 60dp row with a cover, the name, a size line and a status line, followed by the
 * download button and an overflow icon. Tapping the row logs MAP_ITEM_CLICK with the mapId and
 * page type, then navigates to that map's detail route.
 */
@Composable
internal fun DownloadItem(
    controller: NavHostController,
    bean: DownloadListBean,
    type: Int,
    onDownloadCallback: ((mapId: String, status: DownloadStatus, progress: Float) -> Unit)? = null,
    onDelete: (DownloadListBean) -> Unit
) {
    // Both flags are remembered separately for each row and drive the two-step delete; at most one
    // of them is true once the popup's click has run.
    var showPopup by remember { mutableStateOf(false) }
    var showDialog by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .height(60.dp)
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .shSingleClickable("MAP_ITEM_CLICK", mutableMapOf("mapId" to bean.mapId,
                "pageType" to MapItemPageType.DOWNLOAD_LIST)) {
                controller.navigate("/map/MapDetail/${bean.mapId}")
            }, verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        HorizontalSpace(width = 15.dp)
        //游戏封面
        AsyncImage(
            model = FileUrlUtil.joinUrl(bean.icon),
            contentDescription = "游戏封面",
            modifier = Modifier
                .size(43.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        HorizontalSpace(width = 8.dp)
        // Weight 1f gives the text column the space left over, so the button and icon keep their
        // size and a long name is cut with an ellipsis on a single line.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = bean.name ?: "", color = Color.White, fontSize = 13.3.sp,
                fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1
            )
            VerticalSpace(height = 8.dp)
            Row(
                Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Which size text is shown depends on the row type, not on the bean's status:
                // downloading rows show the current size, a slash and the total, while finished
                // rows show only the total. A null totalSize counts as 0.
                Text(
                    text = when (type) {
                        TYPE_DOWNLOADING -> "${FormatUtils.formatFileSize(bean.currentDownloadSize)}/${
                            FormatUtils.formatFileSize(
                                bean.totalSize ?: 0
                            )
                        }"

                        else -> "${FormatUtils.formatFileSize(bean.totalSize ?: 0)}"
                    },
                    color = color707070,
                    fontSize = 10.sp
                )
                HorizontalSpace(width = 16.dp)
                // The second label depends on bean.status. SUCCESS and UPDATE show updateTime as a
                // friendly time (0 when null), PAUSE and WAIT show fixed text, and DOWNLOADING
                // shows the progress as a percentage. Any other status shows nothing.
                when (bean.status) {
                    DownloadStatus.SUCCESS, DownloadStatus.UPDATE -> {
                        //下载完成
                        Text(
                            text = DateTimeFormatUtils.formatFriendly(timeMillis = bean.updateTime?:0), color = color707070,
                            fontSize = 10.sp
                        )
                    }

                    DownloadStatus.PAUSE -> {
                        //下载暂停
                        Text(
                            text = "已暂停", color = color707070,
                            fontSize = 10.sp
                        )
                    }

                    DownloadStatus.WAIT -> {
                        //等待下载
                        Text(
                            text = "等待${CommonConfig.LOAD_TEXT}", color = color707070, fontSize = 10.sp
                        )
                    }

                    DownloadStatus.DOWNLOADING -> {
                        //正在下载
                        Text(text = "${formatProgress(bean.progress ?: 0f)}%", color = color707070, fontSize = 10.sp)
                    }

                    else -> {

                    }
                }
            }
        }
        // Null fields are replaced with defaults before the button sees them: empty strings, 0 for
        // the size and false for the test flag. The exception is online, which defaults to true.
        val downloadMapInfo = DownloadMapInfo(
            bean.mapId ?: "",
            bean.versionNum ?: "",
            bean.name ?: "",
            bean.icon ?: "",
            bean.mapPath ?: "",
            bean.totalSize ?: 0,
            bean.mapNo ?: "",
            bean.isTestMap ?: false,
            online = bean.online ?: true
        )
        // The button's progress events are forwarded only when a callback was supplied, so for
        // finished rows they are dropped.
        CommonDownloadButton(
            downloadMapInfo,
            Modifier.align(Alignment.CenterVertically),
            pageType = MapItemPageType.DOWNLOAD_LIST,
            onDownloadCallback = { mapId, state, downloadProgress ->
                onDownloadCallback?.invoke(mapId, state, downloadProgress)
            }
        )

        // A tap on the icon only opens the popup; nothing is deleted at this point.
        ShIcon(painterResource(R.mipmap.icon_download_more), Modifier
            .padding(start = 12.dp, end = 15.dp)
            .clickable { showPopup = true })

        // The popup's wording follows the row type: it offers to cancel the download for
        // downloading rows and to uninstall the game for finished rows.
        if (showPopup) {
            UnInstallMapPopup(
                onDismissListener = { showPopup = false },
                text = if (type == TYPE_DOWNLOADING) "取消${CommonConfig.LOAD_TEXT}" else "卸载${CommonConfig.GAME_TEXT}"
            ) {
                // The popup is closed before the dialog is opened, so the two are never on screen
                // together.
                showPopup = false
                showDialog = true
            }
        }


        // Only confirming calls onDelete with this row's bean. Cancel and dismiss just close the
        // dialog, and the bean stays in the list.
        if (showDialog) {
            CommonDialog(
                content = if (type == TYPE_DOWNLOADING) {
                    "是否确定取消${CommonConfig.LOAD_TEXT}"
                } else {
                    "卸载后无法继续游戏，是否卸载？"
                },
                confirmText = "确定",
                cancelText = "取消",
                onCancel = {
                    showDialog = false
                },
                onConfirm = {
                    showDialog = false
                    onDelete(bean)
                },
                onDismiss = {
                    showDialog = false
                },
            )
        }


    }
}

/**
 * Anchors a small popup at the top end and converts the 6dp and 44dp offsets to pixels for
 * PopupMenu. Dismissing it outside calls onDismissListener, while the row inside calls click.
 */
@Composable
fun UnInstallMapPopup(onDismissListener: () -> Unit, text: String, click: () -> Unit) {
    val context = LocalContext.current
    PopupMenu(
        alignment = Alignment.TopEnd,
        offsetX = 6.dp.toPx(),
        offsetY = 44.dp.toPx(),
        onDismissListener = onDismissListener
    ) {
        // A fixed 90 by 34dp box keeps the background image and the clickable row the same size.
        Box(
            Modifier
                .width(90.dp)
                .height(34.dp), contentAlignment = Alignment.TopStart
        ) {
            // The background is loaded as a drawable through the current context and stretched
            // with FillBounds to fill the box.
            Image(
                painter = rememberDrawablePainter(ContextCompat.getDrawable(context, R.mipmap.bg_download_more)),
                contentDescription = "背景",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // The clickable area spans the full width, and the 8dp top padding pushes the icon and
            // text down inside the background.
            Box(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .clickable(onClick = click)
                    .padding(top = 8.dp), contentAlignment = Alignment.Center
            ) {
                Row(
                    Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ShIcon(painterResource(R.mipmap.icon_download_delete), Modifier.width(15.dp).height(14.dp))
                    HorizontalSpace(width = 6.dp)
                    Text(text = text, color = Color.White, fontSize = 12.sp)
                }
            }
        }
    }

}

/**
 * These values are compared only against the type argument of DownloadItem; any value other than
 * TYPE_DOWNLOADING gets the finished-row wording.
 */
private const val TYPE_DOWNLOADING = 0
private const val TYPE_DOWNLOADED = 1
