package com.sh.mdmine.ui.page

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorFFF5DF
import com.sh.commondata.api.mine.bean.BoxInfo
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

// Declared elsewhere in this file:
//   private fun extractActionLambda2(state: MutableIntState, i: Int)

// Reads the index of the extract button that was last pressed.
private fun extractActionLambda1(state: MutableIntState): Int {
    return state.intValue
}

// Opens a single box and marks the first button as pressed.
private fun extractActionLambda3_1_1_0(
    function: (Int) -> Unit,
    model: MapTreasureBoxViewModel,
    state: MutableIntState
) {
    function(0)
    extractActionLambda2(state, 0)
    model.dispatch(MapTreasureBoxIntent.StartOpenBox(1))
}

// Opens ten boxes and marks the second button as pressed.
private fun extractActionLambda3_2_1_0(
    function: (Int) -> Unit,
    model: MapTreasureBoxViewModel,
    state: MutableIntState
) {
    function(1)
    extractActionLambda2(state, 1)
    model.dispatch(MapTreasureBoxIntent.StartOpenBox(10))
}

@Composable
fun TreasureBox(
    vm: MapTreasureBoxViewModel,
    box: BoxInfo?,
    showLight: Boolean
) {
    // The whole box, including its label and spacing, is only drawn while no extract result is
    // shown.
    if (!vm.viewStates.extractResultShow) {
        var infiniteTransition = rememberInfiniteTransition(label = "")
        // This swings between 0 and 10 and back every 100 ms; it is later used as degrees of
        // rotation, which makes the box shake.
        val scale by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 10f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 100,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Reverse
            ), label = ""
        )

        val text: String
        if (vm.viewStates.openBoxing)
            text = ""
        else if (box == null)
            text = ""
        else
            text = box.boxName ?: ""

        Text(
            text = text,
            fontSize = 15.sp,
            color = colorFFF5DF
        )
        VerticalSpace(30.dp)

        val modifier = Modifier.size(177.dp, 130.dp)
        // Low-level boxes already passed decide which low box picture is shown.
        var is_low_box_count = 0
        // This counts type "1" boxes before the current index. If the index is past the end, the
        // whole list is counted. A null list leaves the count at 0.
        vm.viewStates.boxList?.take(vm.viewStates.currentBoxIndex)?.apply {
            this.forEach {
                if(it.boxType == "1") {
                    is_low_box_count += 1
                }
            }
        }

        // A type "2" box always uses the high picture. Otherwise the parity alternates the low
        // pictures; for example, three earlier low boxes is odd, which gives low2.
        ShIcon(
            painterResource(
                if (box?.boxType == "2") R.mipmap.icon_treasure_box_high
                else if (is_low_box_count % 2 == 0) R.mipmap.icon_treasure_box_low
                else R.mipmap.icon_treasure_box_low2
            ),
            modifier = modifier
                .graphicsLayer {
                    // The box shakes only while opening with no light shown, and rests at 0
                    // otherwise.
                    rotationZ =
                        if (vm.viewStates.openBoxing && !showLight)
                            scale
                        else
                            0f
                },
        )

        // The large bottom gap is added only in portrait.
        if(!CommonUtil.isLandscape()) {
            VerticalSpace(300.dp)
        }
    }
}
