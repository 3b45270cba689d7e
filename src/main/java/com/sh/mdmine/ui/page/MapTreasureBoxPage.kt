package com.sh.mdmine.ui.page

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel
import kotlinx.coroutines.delay

@Composable
fun MapTreasureBoxPage(
    controller: NavHostController,
    model: MapTreasureBoxViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so the open log fires once when the page enters composition and the close log
    // fires once when it leaves.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MAP_TREASURE_BOX_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("MAP_TREASURE_BOX_CLOSE"))
        }
    }
    val boxIndex = remember { mutableIntStateOf(0) }
    val reward = remember { mutableStateOf<TreasureRewardItem?>(null) }
    val tapOffset = remember { mutableStateOf(Offset.Zero) }
    val rewardIndex = remember { mutableIntStateOf(0) }

    // 开箱逐帧图（共 19 帧）
    val frameIds = listOf(
        R.mipmap.treasure_box_open_frame1,
        R.mipmap.treasure_box_open_frame2,
        R.mipmap.treasure_box_open_frame3,
        R.mipmap.treasure_box_open_frame4,
        R.mipmap.treasure_box_open_frame5,
        R.mipmap.treasure_box_open_frame6,
        R.mipmap.treasure_box_open_frame7,
        R.mipmap.treasure_box_open_frame8,
        R.mipmap.treasure_box_open_frame9,
        R.mipmap.treasure_box_open_frame10,
        R.mipmap.treasure_box_open_frame11,
        R.mipmap.treasure_box_open_frame12,
        R.mipmap.treasure_box_open_frame13,
        R.mipmap.treasure_box_open_frame14,
        R.mipmap.treasure_box_open_frame15,
        R.mipmap.treasure_box_open_frame16,
        R.mipmap.treasure_box_open_frame17,
        R.mipmap.treasure_box_open_frame18,
        R.mipmap.treasure_box_open_frame19
    )

    val currentFrame = remember { mutableIntStateOf(0) }
    val showOpenBoxFrameAnimation = remember { mutableStateOf(false) }
    val showRewardDialog = remember { mutableStateOf(false) }

    // Restarts whenever openBoxing flips. A false value resets the animation so the next opening
    // begins again from frame 0.
    LaunchedEffect(model.viewStates.openBoxing) {
        if (!model.viewStates.openBoxing) {
            currentFrame.intValue = 0
            showOpenBoxFrameAnimation.value = false
            return@LaunchedEffect
        }

        // Frame 0 appears at 2000 ms and each later frame follows every 50 ms, so frame 18 lands
        // at about 2900 ms.
        delay(2_000)
        showOpenBoxFrameAnimation.value = true
        delay(50)

        while(true) {
            // Advances before the openBoxing check, so a stop mid-loop leaves the reset to the
            // restarted effect.
            currentFrame.intValue = currentFrame.intValue + 1
            if (!model.viewStates.openBoxing) {
                break
            }

            // Equality makes EndOpenBox dispatch only once, on reaching the last index (18 of 19).
            if (currentFrame.intValue == frameIds.size - 1) {
                model.dispatch(MapTreasureBoxIntent.EndOpenBox)
            }

            // Ends the loop on the last frame, so the index never passes frameIds.size - 1.
            if (currentFrame.intValue >= frameIds.size - 1) {
                break
            }

            delay(50)
        }
    }

    Scaffold { paddingValues ->
        mapTreasureBoxContent(
            paddingValues = paddingValues,
            model = model,
            controller = controller,
            boxIndex = boxIndex,
            reward = reward,
            tapOffset = tapOffset,
            rewardIndex = rewardIndex,
            currentFrame = currentFrame,
            frameIds = frameIds,
            showOpenBoxFrameAnimation = showOpenBoxFrameAnimation,
            showRewardDialog = showRewardDialog
        )

    }

}
