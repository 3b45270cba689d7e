/*
 * Shows an app-update dialog with the version name, a scrollable update log and an update button.
 * Once a download starts, the button is replaced by a progress bar with size and speed readouts.
 * Off Wi-Fi, tapping the button first opens a CommonDialog confirmation, and only its confirm path
 * starts the download. Both paths pass the dialog's own coroutine scope to MultiDownloadManager
 * and collect the task's state flow there, writing progress into Compose state so the dialog
 * recomposes. On success they post an "install_apk" event with the file, and the scope is
 * cancelled when the composable leaves composition.
 */
package com.sh.bridge.ui.dialog

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.cache.NetworkTypeCache
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.DownloadType
import com.sh.bridge.consts.LocalFilePath
import com.sh.bridge.ktx.shManyClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.NetworkType
import com.sh.bridge.ui.component.ProgressButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.theme.color194D71
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.core.debug.EnvEnum
import com.sh.core.download.DownloadInfo
import com.sh.core.download.DownloadState
import com.sh.core.download.MultiDownloadManager
import com.sh.core.flowbus.postEventValue
import com.sh.core.ktx.formatByteToRightUnit
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.GlobalApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Composable
fun AppUpdateDialog(
    versionName: String?,
    updateLog: String?,
    downloadUrl: String?,
    downloadSize: Long?,
    onExit: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Set to true only when the update button is tapped while the cached network type is not WIFI;
    // it drives the confirmation dialog at the bottom.
    var showConfirm by remember { mutableStateOf(false) }
    // Chooses between the update button and the progress area. It is only ever set to true here,
    // so once a download starts the button stays hidden for the rest of this composition.
    var isDownloading by remember { mutableStateOf(false) }
    // Holds a percentage, as the "%" label shows; the progress bar divides it by 100, so 45
    // becomes 0.45f.
    var downloadProgress by remember { mutableLongStateOf(0) }
    // The shown code formats this as a byte count with a "/s" suffix, for example "1.2MB/s"
    // depending on formatByteToRightUnit.
    var downloadSpeed by remember { mutableLongStateOf(0) }
    // Built from each Progress state as "current/total", both formatted by formatByteToRightUnit;
    // it stays empty until the first Progress arrives.
    var downloadSizeStr by remember { mutableStateOf("") }
    // Remembered so the same scope survives recompositions. With SupervisorJob, a failing child
    // does not cancel its siblings. When contexts are combined, a later dispatcher replaces an
    // earlier one, so Dispatchers.IO is the effective dispatcher and state collection runs off the
    // main thread.
    val scope = remember {
        CoroutineScope(SupervisorJob() + Dispatchers.Main + Dispatchers.IO)
    }
    // The Unit key makes this effect run once per entry into composition. Disposal cancels the
    // scope, which stops the state collectors and any work the download manager launched in it.
    DisposableEffect(Unit) {
        onDispose { scope.cancel() }
    }
    AnyPopDialog(
        properties = AnyPopDialogProperties(false, false, direction = DirectionState.CENTER),
        onDismissRequest = onDismiss,
    ) {
        // Width and height switch with orientation, and the background image below is stretched
        // with FillBounds to exactly fill this box.
        Box(
            modifier = Modifier
                .width(if (CommonUtil.isLandscape()) 267.dp else 275.dp)
                .height(if (CommonUtil.isLandscape()) 301.dp else 394.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = if (CommonUtil.isLandscape()) R.mipmap.bg_h_app_update else R.mipmap.bg_app_update),
                contentDescription = "背景",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            if (CommonConfig.env == EnvEnum.DEV.env) {
                // Hidden tap area, only in the dev environment
                Spacer(Modifier.size(100.dp).align(Alignment.TopEnd).shManyClickable(1, onDismiss) {

                })
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null versionName renders as an empty line, so the layout offsets stay the
                // same.
                Text(
                    versionName ?: "",
                    modifier = Modifier.padding(start = 24.dp, top = 58.dp),
                    color = color194D71,
                    fontSize = 16.sp
                )
                // The top gap is smaller in landscape because the box there is 301dp tall instead
                // of 394dp.
                Text(
                    "更新内容：",
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = if (CommonUtil.isLandscape()) 30.dp else 58.dp
                    ),
                    color = Color.White,
                    fontSize = 16.sp
                )
                // weight(1f) gives the log all the column height left after the other rows. A long
                // log then scrolls inside this area and the buttons stay on screen.
                Text(
                    updateLog ?: "",
                    modifier = Modifier
                        .padding(start = 20.dp, top = 13.dp, end = 20.dp)
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    color = Color.White,
                    fontSize = 12.sp
                )
                VerticalSpace(13.dp)
                // Recomposes to the progress UI as soon as either start path sets isDownloading.
                // The download state collectors update the values shown here.
                if (isDownloading) {
                    ProgressButton(
                        downloadProgress * 0.01f,
                        "已下载${downloadProgress}%",
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .height(24.dp)
                    )
                    VerticalSpace(13.dp)
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 28.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Uses the Material 2 Text here, while the headings above use Material 3
                        // Text.
                        androidx.compose.material.Text(downloadSizeStr, color = colorAEAEAE, fontSize = 12.sp)
                        FullScreenHorizontalSpace()
                        androidx.compose.material.Text(formatByteToRightUnit(downloadSpeed) + "/s", color = colorAEAEAE, fontSize = 12.sp)
                    }
                } else {
                    HorizontalButton(
                        "立即更新",
                        modifier = Modifier
                            .width(160.dp)
                            .height(37.dp).align(Alignment.CenterHorizontally),
                        startColor = color46B7B6,
                        endColor = color4482AE,
                        textColor = Color.White,
                        textSize = 20.sp,
                        radius = 18.dp,
                        onClick = {
                            if (NetworkTypeCache.getCurrentNetworkType() != NetworkType.WIFI) {
                                // Off Wi-Fi no download is started here; the CommonDialog at the
                                // bottom decides.
                                showConfirm = true
                            } else {
                                isDownloading = true
                                // A null downloadUrl or versionName is passed as an empty string.
                                // The same URL fills both the first and fourth DownloadInfo
                                // arguments.
                                val downloadTask = MultiDownloadManager.getInstance()
                                    .download(
                                        GlobalApp.get(),
                                        scope,
                                        DownloadInfo(
                                            downloadUrl ?: "",
                                            null,
                                            LocalFilePath.UPDATE_APP_PATH,
                                            downloadUrl ?: "",
                                            DownloadType.APP.type,
                                            versionName ?: "",
                                        )
                                    )
                                // The collector runs until the state flow completes or the scope
                                // is cancelled on disposal.
                                scope.launch {
                                    downloadTask.state().collect { state ->
                                        when (state) {
                                            is DownloadState.Success -> {
                                                // The !! throws if a Success state carries a null
                                                // file; the thrown exception stays inside this
                                                // SupervisorJob child.
                                                postEventValue("install_apk", state.file!!)
                                            }

                                            is DownloadState.Progress -> {
                                                // These writes come from the IO dispatcher and
                                                // recompose the progress bar, size text and speed
                                                // text.
                                                downloadProgress = state.progress
                                                downloadSpeed = state.speed
                                                downloadSizeStr = "${formatByteToRightUnit(state.currentSize)}/${
                                                    formatByteToRightUnit(state.totalSize)
                                                }"
                                            }

                                            else -> {
                                                // Any other state is only logged, so the UI keeps
                                                // the last progress values it showed.
                                                Log.d("TAG", "state=$state")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    )
                    VerticalSpace(4.dp)
                }
                VerticalSpace(24.dp)
            }
        }
    }
    // Rendered outside AnyPopDialog, so it appears as its own dialog over the update dialog.
    if (showConfirm) {
        // Confirm repeats the Wi-Fi start path, so any change to the download or collection must
        // be made in both places. Cancel calls onExit, while dismissing only hides this
        // confirmation and leaves the update dialog open.
        CommonDialog(
            null,
            "更新资源大小：${downloadSize?.run {
                formatByteToRightUnit(this)
            }}\n当前非WiFi环境，是否继续下载？",
            "确定",
            "取消",
            onConfirm = {
                showConfirm = false
                isDownloading = true
                val downloadTask = MultiDownloadManager.getInstance()
                    .download(
                        GlobalApp.get(),
                        scope,
                        DownloadInfo(
                            downloadUrl ?: "",
                            null,
                            LocalFilePath.UPDATE_APP_PATH,
                            downloadUrl ?: "",
                            DownloadType.APP.type,
                            versionName ?: "",
                        )
                    )
                scope.launch {
                    // Collects in the dialog's scope like the Wi-Fi path, so leaving composition
                    // stops it too.
                    downloadTask.state().collect { state ->
                        when (state) {
                            is DownloadState.Success -> {
                                // Posts the same "install_apk" event as the Wi-Fi path, and the !!
                                // throws on a null file in the same way.
                                postEventValue("install_apk", state.file!!)
                            }

                            is DownloadState.Progress -> {
                                downloadProgress = state.progress
                                downloadSpeed = state.speed
                                downloadSizeStr = "${formatByteToRightUnit(state.currentSize)}/${
                                    formatByteToRightUnit(state.totalSize)
                                }"
                            }

                            else -> {
                                Log.d("TAG", "state=$state")
                            }
                        }
                    }
                }
            },
            onCancel = onExit,
            onDismiss = {
                showConfirm = false
            })
    }
}
