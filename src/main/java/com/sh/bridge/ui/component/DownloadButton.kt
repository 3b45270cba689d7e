/*
 * Draws a map download button whose look follows the download status held by a DownloadViewModel,
 * and turns taps into view-model intents. CommonDownloadButton supplies a fixed-size visual for
 * each status to BaseDownloadButton. BaseDownloadButton maps the status to one of those visuals,
 * builds the click tracking name and properties, and hands everything to DownloadBox. DownloadBox
 * keeps the view model's map in step with the caller's map, dispatches the intent that matches the
 * current status on tap, and owns the local flags behind its confirm, data-warning, delisted,
 * resource-update and progress dialogs. The view model opens those dialogs only through the
 * lambdas passed inside each intent. Every default vm is a Hilt view model keyed by "download_"
 * plus mapId, so calls for the same map id in the same store owner get the same instance.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.baseui.text.AnimatedDotsText
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.ktx.formatProgress
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.MapDownloadProgressDialog
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.color726EED
import com.sh.bridge.ui.theme.color74CCFF
import com.sh.bridge.util.FormatUtils
import com.sh.bridge.viewmodel.DownloadUiIntent
import com.sh.bridge.viewmodel.DownloadViewModel
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.core.download.DownloadStatus

/**
 * 下载按钮
 * @param map 地图下载信息
 * @param modifier 按钮修饰符
 * @param pageType 地图所在的页面类型，透传给基础组件记录埋点 pageType 字段
 * @param vm 下载视图模型，用于读取下载状态
 * @param onBeforeClick 点击按钮前的校验回调；返回 false 时中断后续逻辑
 * @param onDownloadStart 允许开始下载时的回调
 * @param onDownloadCallback 下载状态或进度变化时触发的回调，方便外部同步进度
 */
@Composable
fun CommonDownloadButton(
    map: DownloadMapInfo,
    modifier: Modifier = Modifier,
    pageType: MapItemPageType,
    vm: DownloadViewModel = hiltViewModel<DownloadViewModel, DownloadViewModel.DownloadViewModelFactory>(
        key = "download_${map.mapId}",
    ) { factory -> factory.create(map) },
    onBeforeClick: () -> Boolean = { true },
    onDownloadStart: (() -> Unit)? = null,
    onDownloadCallback: ((String, DownloadStatus, Float) -> Unit)? = null,
) {
    // vm is not forwarded here, so BaseDownloadButton looks up its own default view model with the
    // same key; the vm passed to this function is only read for the isUpdate colours and text. The
    // caller's modifier is chained after the 70x24 size on gradient buttons only; the
    // ProgressButton slots use a fixed size and ignore it.
    BaseDownloadButton(
        map = map,
        pageType = pageType,
        onBeforeClick = onBeforeClick,
        onDownloadStart = onDownloadStart,
        onDownloadCallback = onDownloadCallback,
        createRoomButton = {
            HorizontalGradientButton(
                text = "进入房间",
                modifier = Modifier
                    .width(70.dp)
                    .height(24.dp)
                    .then(modifier),
                startColor = color46B7B6,
                endColor = color4482AE,
                textColor = Color.White,
                fontSize = 14.sp,
                cornerRadius = 12.dp,
            )
        },
        updateButton = {
            HorizontalGradientButton(
                text = "更新",
                modifier = Modifier
                    .width(70.dp)
                    .height(24.dp)
                    .then(modifier),
                startColor = color74CCFF,
                endColor = color726EED,
                textColor = Color.White,
                fontSize = 14.sp,
                cornerRadius = 12.dp,
            )
        },
        downloadButton = {
            HorizontalGradientButton(
                text = CommonConfig.LOAD_TEXT,
                modifier = Modifier
                    .width(70.dp)
                    .height(24.dp)
                    .then(modifier),
                startColor = color5EBF87,
                endColor = color49A984,
                textColor = Color.White,
                fontSize = 14.sp,
                cornerRadius = 12.dp,
            )
        },
        waitButton = { mapInfo ->
            val text = if (vm.viewStates.isUpdate) "更新" else CommonConfig.LOAD_TEXT
            // 等待前处于暂停状态时展示带进度的按钮，否则展示普通渐变按钮
            if (mapInfo?.lastStatus == DownloadStatus.PAUSE) {
                // mapInfo is non-null here because its lastStatus just compared equal to PAUSE.
                // Its progress is on a 0–100 scale and is divided by 100 for the bar, e.g. 45f
                // becomes 0.45f, so a download that was paused before queueing keeps showing its
                // partial bar.
                ProgressButton(
                    progress = mapInfo.progress / 100f,
                    text = "等待${text}",
                    modifier = Modifier.size(70.dp, 24.dp),
                    progressBackgroundColor = Brush.horizontalGradient(
                        colors = listOf(
                            if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                            if (vm.viewStates.isUpdate) color726EED else color49A984,
                        ),
                    ),
                )
            } else {
                // A queued item that was not paused first shows a plain gradient with the same
                // "waiting" text; isUpdate picks the blue-to-purple update pair instead of the
                // green download pair.
                HorizontalGradientButton(
                    text = "等待${text}",
                    modifier = Modifier
                        .width(70.dp)
                        .height(24.dp)
                        .then(modifier),
                    startColor = if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                    endColor = if (vm.viewStates.isUpdate) color726EED else color49A984,
                    textColor = Color.White,
                    fontSize = 14.sp,
                    cornerRadius = 12.dp,
                )
            }
        },
        downloadingButton = { progress ->
            ProgressButton(
                progress = progress / 100f,
                text = "${formatProgress(progress)}%",
                modifier = Modifier.size(70.dp, 24.dp),
                progressBackgroundColor = Brush.horizontalGradient(
                    colors = listOf(
                        if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                        if (vm.viewStates.isUpdate) color726EED else color49A984,
                    ),
                ),
            )
        },
        decompressButton = {
            AnimatedDotsText(
                modifier = Modifier
                    .width(70.dp)
                    .height(24.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                                if (vm.viewStates.isUpdate) color726EED else color49A984,
                            ),
                        ),
                    ),
                text = "解压中",
                textStyle = TextStyle.Default.copy(
                    color = Color.White,
                    fontSize = 14.sp,
                ),
            )
        },
        pauseButton = { progress ->
            ProgressButton(
                progress = progress / 100f,
                text = "继续",
                modifier = Modifier.size(70.dp, 24.dp),
                progressBackgroundColor = Brush.horizontalGradient(
                    colors = listOf(
                        if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                        if (vm.viewStates.isUpdate) color726EED else color49A984,
                    ),
                ),
            )
        },
    )
}

/**
 * Maps the current status to exactly one slot; a null map or a status outside the seven handled
 * cases draws nothing inside the clickable box. Taps on a completed map go to onCompleteClick,
 * which here dispatches OpenRoomList.
 */
@Composable
fun BaseDownloadButton(
    map: DownloadMapInfo,
    pageType: MapItemPageType,
    vm: DownloadViewModel = hiltViewModel<DownloadViewModel, DownloadViewModel.DownloadViewModelFactory>(
        key = "download_${map.mapId}",
    ) { factory -> factory.create(map) },
    createRoomButton: @Composable () -> Unit,
    updateButton: @Composable () -> Unit,
    downloadButton: @Composable () -> Unit,
    waitButton: @Composable (DownloadMapInfo?) -> Unit,
    downloadingButton: @Composable (progress: Float) -> Unit,
    decompressButton: @Composable () -> Unit,
    pauseButton: @Composable (progress: Float) -> Unit,
    onBeforeClick: () -> Boolean = { true },
    onDownloadStart: (() -> Unit)? = null,
    onDownloadCallback: ((String, DownloadStatus, Float) -> Unit)? = null,
) {
    // The tracking name is CREATE_ROOM_CLICK only when the status is SUCCESS, and
    // MAP_DOWNLOAD_CLICK otherwise, including when the map is null. logProps builds a new map on
    // each call with the mapId and pageType.type of the map passed in, not of the view model's
    // map.
    DownloadBox(
        map = map,
        vm = vm,
        logClick = {
            if (it?.status == DownloadStatus.SUCCESS) "CREATE_ROOM_CLICK" else "MAP_DOWNLOAD_CLICK"
        },
        logProps = { mapInfo ->
            val props = mutableMapOf<String, Any?>()
            props["mapId"] = map.mapId
            props["pageType"] = pageType.type
            // 埋点点击类型：下载中点击为暂停，暂停中点击为继续
            when (mapInfo?.status) {
                // clickType describes what the tap will do from the current state. It is set for
                // these four statuses only; for WAIT, DECOMPRESS, SUCCESS or a null map, the key
                // is left out of the props.
                DownloadStatus.DOWNLOADING -> props["clickType"] = "PAUSE"
                DownloadStatus.PAUSE -> props["clickType"] = "CONTINUE"
                DownloadStatus.UPDATE -> props["clickType"] = "UPDATE"
                DownloadStatus.NONE -> props["clickType"] = "DOWNLOAD"
                else -> Unit
            }
            props
        },
        onBeforeClick = onBeforeClick,
        onCompleteClick = {
            vm.dispatch(DownloadUiIntent.OpenRoomList)
        },
        onDownloadCallback = onDownloadCallback,
        onDownloadStart = onDownloadStart,
    ) { mapInfo ->
        when (mapInfo?.status) {
            // Progress is passed on unscaled (0–100), and each slot divides it by 100. WAIT passes
            // the whole map so the slot can check lastStatus.
            DownloadStatus.DOWNLOADING -> downloadingButton(mapInfo.progress)
            DownloadStatus.PAUSE -> pauseButton(mapInfo.progress)
            DownloadStatus.DECOMPRESS -> decompressButton()
            DownloadStatus.UPDATE -> updateButton()
            DownloadStatus.NONE -> downloadButton()
            DownloadStatus.SUCCESS -> createRoomButton()
            DownloadStatus.WAIT -> waitButton(mapInfo)
            else -> Unit
        }
    }
}

// 下载流程入口按钮：负责整体流程编排，包括流量提示、观察进度、触发动作。
@Composable
fun DownloadBox(
    map: DownloadMapInfo,
    modifier: Modifier = Modifier,
    vm: DownloadViewModel = hiltViewModel<DownloadViewModel, DownloadViewModel.DownloadViewModelFactory>(
        key = "download_${map.mapId}",
    ) { factory -> factory.create(map) },
    logClick: (DownloadMapInfo?) -> String = { "" },
    logProps: (DownloadMapInfo?) -> Map<String, Any?>? = { null },
    // 下载中点击时是否暂停下载
    hasStopClick: Boolean = true,
    // 是否通知下载状态
    needNotification: Boolean = true,
    // 下载确认配置属性
    downloadConfirmProperties: DownloadConfirmProperties = DownloadConfirmProperties(),
    // 下一步指引配置属性
    nextStepProperties: DownloadNextStepProperties = DownloadNextStepProperties(),
    // 点击按钮前的校验回调；返回 false 时中断后续逻辑
    onBeforeClick: () -> Boolean = { true },
    // 点击已完成按钮时的回调
    onCompleteClick: (DownloadMapInfo) -> Unit = {},
    onDownloadCallback: ((String, DownloadStatus, Float) -> Unit)? = null,
    // 允许开始下载时的回调
    onDownloadStart: (() -> Unit)? = null,
    // 地图下架回调
    onMapOffCallback: (() -> Unit)? = null,
    content: @Composable (DownloadMapInfo?) -> Unit,
) {
    // The confirm dialog is opened only from a tap, and downloadAction is recorded at the same
    // moment so the dialog can choose its message and button text. These flags use remember, so
    // they survive recomposition but reset when the composable leaves composition.
    var showConfirmDialog by remember { mutableStateOf(false) }
    // Only the confirm dialog reads this value, and only to pick its message and confirm text; its
    // confirm handler dispatches Download for both DOWNLOAD and UPDATE.
    var downloadAction by remember { mutableStateOf(DownloadButtonAction.NONE) }
    // 是否需要弹窗提示继续下载将消耗流量
    var showDataWarningDialog by remember { mutableStateOf(false) }
    // 地图下架弹窗
    var showMapOffDialog by remember { mutableStateOf(false) }
    // 地图资源更新弹窗
    var showResourceUpdateDialog by remember { mutableStateOf(false) }
    // 用于标记是否触发了下载流程
    var downloadInitiated by remember { mutableStateOf(false) }
    // Dialog 进度框
    var showProgressDialog by remember { mutableStateOf(false) }
    // 包装下载回调函数，添加额外操作
    val openMapOffDialog = { showMapOffDialog = true }
    val openResourceUpdateDialog = { showResourceUpdateDialog = true }
    val openDataWarningDialog = { showDataWarningDialog = true }
    // The view model calls these lambdas during the intents that carry them: three open dialogs,
    // and markDownloadInitiated arms the automatic progress dialog below. They are rebuilt each
    // composition but only write the remembered flags.
    val markDownloadInitiated = { downloadInitiated = true }
    // 确保 DownloadViewModel 与外部传入的 map 始终对齐，方便复用同一个实例时无需额外同步逻辑。
    SideEffect {
        // SideEffect runs after every successful composition, so this check keeps the dispatch
        // from firing every time. ChangeMapInfo is sent only when the view model has no map yet or
        // isSame reports a different map.
        val currentMap = vm.viewStates.map
        if (currentMap == null || !currentMap.isSame(map)) {
            vm.dispatch(DownloadUiIntent.ChangeMapInfo(map))
        }
    }
    // The effect exists only while a callback is supplied. It runs once when it enters and again
    // whenever progress or status changes. It keeps the callback it captured at launch until one
    // of those keys changes.
    onDownloadCallback?.let { callback ->
        // 使用状态和当前进度作为key，变化时回调
        LaunchedEffect(vm.viewStates.map?.progress ?: 0, vm.viewStates.map?.status ?: DownloadStatus.NONE) {
            // Values are re-read when the effect starts; with no map, the callback gets an empty
            // id, NONE and 0f.
            val currentMapId = vm.viewStates.map?.mapId ?: ""
            val currentStatus = vm.viewStates.map?.status ?: DownloadStatus.NONE
            val currentProgress = vm.viewStates.map?.progress ?: 0f
            callback(currentMapId, currentStatus, currentProgress)
        }
    }
    // canDownload works as a one-shot signal. A true value fires onDownloadStart, then
    // ResetCanDownloadStatus is dispatched. The effect relaunches only when the key changes, so a
    // later true value can fire again only after the key has first become false.
    LaunchedEffect(vm.viewStates.canDownload) {
        if (vm.viewStates.canDownload) {
            onDownloadStart?.invoke()
            vm.dispatch(DownloadUiIntent.ResetCanDownloadStatus)
        }
    }
    // 只有在真正触发下载后才自动弹窗
    LaunchedEffect(vm.viewStates.map?.status) {
        // This also runs on first composition and on every status change, but does nothing until
        // markDownloadInitiated has been called. Example: tap download, status goes WAIT, the
        // dialog opens; DOWNLOADING keeps it open; PAUSE leaves it as it is; SUCCESS, DECOMPRESS
        // or NONE close it and disarm the flag.
        if (downloadInitiated) {
            when (vm.viewStates.map?.status) {
                DownloadStatus.DOWNLOADING,
                DownloadStatus.WAIT -> {
                    showProgressDialog = true
                }
                // 暂停时保持当前弹窗状态
                DownloadStatus.PAUSE -> Unit
                else -> {
                    showProgressDialog = false
                    downloadInitiated = false
                }
            }
        }
    }
    DisposableEffect(Unit) {
        onDispose {
            // 无需清理
        }
    }
    // Both are recomputed from the view model's current map on each composition and handed to
    // shClickCheckLogin together with the tap handler.
    val logClickString = logClick(vm.viewStates.map)
    val logPropsMap = logProps(vm.viewStates.map)
    // 点击时根据当前下载状态分发对应操作
    Box(
        modifier = modifier.shClickCheckLogin(logClickString, logPropsMap) {
            // When onBeforeClick returns false, nothing is dispatched and no dialog opens. The
            // status is read at tap time.
            if (onBeforeClick()) {
                // The else branch covers NONE, DECOMPRESS, any status not listed and a null map;
                // all of these start a normal download.
                when (vm.viewStates.map?.status) {
                    DownloadStatus.DOWNLOADING -> {
                        // With hasStopClick false, a tap while downloading does nothing.
                        if (hasStopClick) {
                            vm.dispatch(DownloadUiIntent.Stop)
                        }
                    }

                    // Resuming never shows the confirm dialog, even when downloadConfirmProperties
                    // asks for one.
                    DownloadStatus.PAUSE -> {
                        // 继续下载
                        vm.dispatch(
                            DownloadUiIntent.ContinueDownload(
                                needNotification, nextStepProperties.nextStep,
                                onMapNotFound = openMapOffDialog,
                                onMapUpdate = openResourceUpdateDialog,
                                onNetworkConfirm = openDataWarningDialog,
                                onDownloadStarted = markDownloadInitiated,
                            ),
                        )
                    }

                    // With confirmation on, the tap only records UPDATE and opens the dialog.
                    // Without it, the Update intent goes out directly with the same dialog
                    // callbacks.
                    DownloadStatus.UPDATE -> {
                        //是否有地图资源更新
                        if (downloadConfirmProperties.showConfirmDialog) {
                            downloadAction = DownloadButtonAction.UPDATE
                            showConfirmDialog = true
                        } else {
                            vm.dispatch(
                                DownloadUiIntent.Update(
                                    needNotification,
                                    callNext = nextStepProperties.nextStep,
                                    onMapNotFound = openMapOffDialog,
                                    onMapUpdate = openResourceUpdateDialog,
                                    onNetworkConfirm = openDataWarningDialog,
                                    onDownloadStarted = markDownloadInitiated,
                                ),
                            )
                        }
                    }

                    DownloadStatus.SUCCESS -> {
                        // This branch is reached only when the map read for the when was non-null,
                        // which the !! relies on.
                        onCompleteClick(vm.viewStates.map!!)
                    }

                    DownloadStatus.WAIT -> {
                        // Only a queued update can be cancelled by a tap; a tap on a queued plain
                        // download does nothing.
                        if (vm.viewStates.isUpdate) {
                            vm.dispatch(DownloadUiIntent.Cancel(true))
                        }
                    }

                    else -> {
                        // 常规开始下载
                        if (downloadConfirmProperties.showConfirmDialog) {
                            // Records DOWNLOAD so the confirm dialog shows downloadTips and the
                            // download label on its confirm button.
                            downloadAction = DownloadButtonAction.DOWNLOAD
                            showConfirmDialog = true
                        } else {
                            vm.dispatch(
                                DownloadUiIntent.Download(
                                    needNotification,
                                    callNext = nextStepProperties.nextStep,
                                    onMapNotFound = openMapOffDialog,
                                    onMapUpdate = openResourceUpdateDialog,
                                    onNetworkConfirm = openDataWarningDialog,
                                    onDownloadStarted = markDownloadInitiated,
                                ),
                            )
                        }
                    }
                }
            }
        },
    ) {
        // content gets the view model's map, which may be null before ChangeMapInfo has been
        // applied.
        content(vm.viewStates.map)
    }
    if (showDataWarningDialog) {
        // The size shown falls back to 0L when there is no map. Confirm dispatches
        // AllowNetworkDownload before Download, so the allowance is in place when the download
        // intent is handled. Confirm always restarts through Download, even if the prompt came
        // from ContinueDownload or Update. Cancel only shows a toast.
        val dataSize = vm.viewStates.map?.downloadSize ?: 0L
        CommonDialog(
            message = "${CommonConfig.LOAD_TEXT}地图将消耗${FormatUtils.formatFileSize(dataSize)}流量",
            confirmText = "继续", cancelText = "取消",
            onConfirm = {
                // 更新下载状态，允许后续下载
                vm.dispatch(DownloadUiIntent.AllowNetworkDownload)
                // 继续下载
                vm.dispatch(
                    DownloadUiIntent.Download(
                        needNotification,
                        true,
                        callNext = nextStepProperties.nextStep,
                        onMapNotFound = openMapOffDialog,
                        onMapUpdate = openResourceUpdateDialog,
                        onNetworkConfirm = openDataWarningDialog,
                        onDownloadStarted = markDownloadInitiated,
                    ),
                )
                showDataWarningDialog = false
            },
            onCancel = {
                vm.dispatch(
                    ShowToastIntent(
                        ToastData.Info("已取消${CommonConfig.LOAD_TEXT}"),
                    ),
                )
                showDataWarningDialog = false
            },
            onDismiss = { showDataWarningDialog = false },
        )
    }

    // 下载确认弹窗
    if (showConfirmDialog && downloadConfirmProperties.showConfirmDialog) {
        // The dialog is also gated on showConfirmDialog in the properties. If that setting turns
        // false while the dialog is open, the dialog disappears but the local flag stays true, so
        // it reappears if the setting turns true again.
        CommonDialog(
            message = if (downloadAction == DownloadButtonAction.DOWNLOAD) {
                downloadConfirmProperties.downloadTips
            } else {
                downloadConfirmProperties.updateTips
            },
            confirmText = if (downloadAction == DownloadButtonAction.DOWNLOAD) CommonConfig.LOAD_TEXT else "更新",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(
                    DownloadUiIntent.Download(
                        needNotification,
                        callNext = nextStepProperties.nextStep,
                        onMapNotFound = openMapOffDialog,
                        onMapUpdate = openResourceUpdateDialog,
                        onNetworkConfirm = openDataWarningDialog,
                        onDownloadStarted = markDownloadInitiated,
                    ),
                )
                showConfirmDialog = false
            },
            onCancel = {
                showConfirmDialog = false
            },
            onDismiss = {
                showConfirmDialog = false
            },
        )
    }

    // 地图下架弹窗
    if (showMapOffDialog) {
        // Back press and outside taps cannot close this dialog. Only confirm dispatches
        // HandleMapNotFound and then notifies onMapOffCallback; cancel and dismiss just hide it.
        CommonDialog(
            message = "当前" + CommonConfig.LOAD_TEXT + "已下架，无法继续下载",
            confirmText = "确定",
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            onConfirm = {
                vm.dispatch(DownloadUiIntent.HandleMapNotFound)
                showMapOffDialog = false
                onMapOffCallback?.invoke()
            },
            onCancel = {
                showMapOffDialog = false
            },
            onDismiss = {
                showMapOffDialog = false
            },
        )
    }

    // 地图资源更新弹窗
    if (showResourceUpdateDialog) {
        // Confirm dispatches ReDownload with no arguments, so none of the dialog callbacks above
        // are attached to that intent.
        CommonDialog(
            message = CommonConfig.GAME_TEXT + "资源有更新，是否重新下载",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(DownloadUiIntent.ReDownload)
                showResourceUpdateDialog = false
            },
            onCancel = {
                showResourceUpdateDialog = false
            },
            onDismiss = {
                showResourceUpdateDialog = false
            },
        )
    }

    // Dialog 进度框
    if (downloadConfirmProperties.showDownloadProgress && showProgressDialog) {
        // Shown only when the properties allow a progress dialog and the status effect has opened
        // it. Cancel stops the download and hides the dialog, but downloadInitiated stays set. If
        // the status later changes to DOWNLOADING or WAIT, the effect shows the dialog again.
        // Dismiss hides it without stopping the download.
        MapDownloadProgressDialog(
            mapIcon = vm.viewStates.map?.icon,
            mapName = vm.viewStates.map?.name ?: "",
            progress = vm.viewStates.map?.progress ?: 0f,
            status = vm.viewStates.map?.status,
            onCancelClick = {
                vm.dispatch(DownloadUiIntent.Stop)
                showProgressDialog = false
            },
            onDismiss = { showProgressDialog = false },
        )
    }
}
