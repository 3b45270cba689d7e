/*
 * Shows a scrollable newbie guide dialog with a title image, up to two map cards for defence and
 * survive, and an optional skip link. A 900 ms linear timeline, started once on entry, drives the
 * scale of both cards. Each card click dispatches a StartGame intent with its own mapping to the
 * view model. The view model's closeDialog state is watched so that onClose runs when it turns
 * true, while the skip text calls onSkip directly.
 */
package com.sh.mdmap.ui.dialog.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.NewbieGuideMapMapping
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmap.R
import com.sh.mdmap.ui.component.h.H_NewbieGuideMapItem
import com.sh.mdmap.viewmodel.NewbieGuideMapIntent
import com.sh.mdmap.viewmodel.NewbieGuideMapViewModel

/**
 * 新手指引地图弹窗
 */
@Composable
fun H_NewbieGuideMapDialog(
    vm: NewbieGuideMapViewModel = hiltViewModel(),
    showSkipText: Boolean = false,
    onClose: () -> Unit,
    onSkip: () -> Unit
) {
    //执行放大动画
    val itemAnimationTimeline = remember { Animatable(0f) }
    val mapItemsAnimationCompleted = remember { mutableStateOf(false) }
    val animationTimelineDurationMillis = 900
    // Runs once when the dialog enters composition; animateTo suspends until the timeline reaches
    // 1, so the next line runs only after the full 900 ms.
    LaunchedEffect(Unit) {
        itemAnimationTimeline.animateTo(1f, animationSpec = tween(animationTimelineDurationMillis, easing = LinearEasing))
        mapItemsAnimationCompleted.value = true
    }

    // Keyed on closeDialog, so the effect restarts each time that value changes; onClose is called
    // only when it becomes true, not when it flips back to false.
    LaunchedEffect(vm.viewStates.closeDialog) {
        if (vm.viewStates.closeDialog) {
            onClose()
        }
    }

    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //标题
        Image(
            painter = painterResource(R.mipmap.map_h_text_newbie_map_dialog),
            contentDescription = "",
            modifier = Modifier
                .width(321.dp)
                .height(53.dp)
                .align(Alignment.CenterHorizontally)
        )
        VerticalSpace(4.dp)
        //地图列表
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The defence card is drawn only when the view model has download info for it; a null
            // value leaves just the spacer in the row.
            vm.viewStates.defenceDownloadMap?.also {
                //点击加载地图
                H_NewbieGuideMapItem(
                    modifier = Modifier.graphicsLayer {
                        // Multiplying the timeline by 900/600 makes the card reach full size at
                        // 600 ms: at timeline 0.5 (450 ms) the scale is 0.75, at 2/3 it hits 1,
                        // and coerceIn holds it at 1 for the remaining 300 ms.
                        val zoomValue =
                            (itemAnimationTimeline.value * animationTimelineDurationMillis / 600).coerceIn(0f, 1f)
                        // Because the timeline is read inside graphicsLayer, the scale updates
                        // each frame without recomposing the card.
                        scaleX = zoomValue
                        scaleY = zoomValue
                    },
                    mapDownloadInfo = it,
                    bgImage = R.mipmap.map_h_bg_newbie_map_defence,
                    onClick = { vm.dispatch(NewbieGuideMapIntent.StartGame(NewbieGuideMapMapping.DEFENCE)) },
                )
            }
            // The spacer is placed even when one or both cards are absent.
            HorizontalSpace(value = 31.dp)
            // Mirrors the defence card with the survive info, background and mapping; both cards
            // share one timeline, so they grow together.
            vm.viewStates.surviveDownloadMap?.also {
                //点击加载地图
                H_NewbieGuideMapItem(
                    modifier = Modifier.graphicsLayer {
                        val zoomValue =
                            (itemAnimationTimeline.value * animationTimelineDurationMillis / 600).coerceIn(0f, 1f)
                        scaleX = zoomValue
                        scaleY = zoomValue
                    },
                    mapDownloadInfo = it,
                    bgImage = R.mipmap.map_h_bg_newbie_map_survive,
                    onClick = { vm.dispatch(NewbieGuideMapIntent.StartGame(NewbieGuideMapMapping.SURVIVE)) },
                )
            }
        }
        // The skip link appears only when the caller passes showSkipText; otherwise the column
        // ends after the map row.
        if (showSkipText) {
            VerticalSpace(13.dp)
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .shSingleClickable {
                        // The skip goes straight to the caller with no view model intent, unlike
                        // the card clicks.
                        onSkip()
                    },
                text = "已熟悉玩法，略过新手体验",
                color = colorAEAEAE,
                fontSize = 12.sp
            )
        }
    }
}
