/*
 * Shows a small floating "return to room" card with the room's map icon when showRoomMinimize is
 * true, and hides it otherwise. Dragging moves the card, and its position is clamped to bounds
 * derived from the screen size and the card's padding and size. Tapping it calls onClick. The
 * position is kept in saveable state, so it survives recreation. A separate NavHostController
 * extension opens the room route, but only when a room result exists.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.baseui.utils.DimenUtils
import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.util.FileUrlUtil
import kotlin.math.roundToInt

@Composable
fun RoomMinimize(
    showRoomMinimize: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val context = LocalContext.current

    // 获取屏幕宽高
    val screenSize = DimenUtils.getScreenSize(context)

    // These are compared below with dp.toPx() values, so they are used as pixel sizes.
    val screenWidth = screenSize.x
    val screenHeight = screenSize.y

    // Stores x and y as Floats under fixed keys. On restore, a missing or non-Float entry falls
    // back to 0f.
    val offsetSaver = mapSaver(
        save = { mapOf("x" to it.x, "y" to it.y) },
        restore = { Offset((it["x"] as? Float) ?: 0f, (it["y"] as? Float) ?: 0f) }
    )

    // 用 OffsetState 记录最终位置
    val offsetState = rememberSaveable(stateSaver = offsetSaver) {
        // Zero means the card sits at its padded layout position, with no drag applied.
        mutableStateOf(Offset.Zero)
    }

    // The saved offset is remembered above this check, so hiding and re-showing the card keeps its
    // last position.
    if (showRoomMinimize){
        // The padding is applied before the offset, so the drag offset moves the card from its
        // padded spot. The background comes after the offset, so it moves with the card.
        Column(
            modifier
                .padding(end = 17.dp, bottom = 130.dp)
                .width(50.dp)
                .height(62.dp)
                .offset {
                    // Rounds the float offset to whole pixels, for example 12.6 becomes 13.
                    IntOffset(
                        offsetState.value.x.roundToInt(), // 横向位置
                        offsetState.value.y.roundToInt()  // 纵向位置
                    )
                }
                .background(
                    color = color777777.copy(.9f),
                    shape = RoundedCornerShape(7.dp)
                )
                .clipToBounds()
                .pointerInput("drag") {
                    // Adds the raw drag delta first, then clamps the result and writes it back.
                    detectDragGestures { _, dragAmount ->
                        offsetState.value += dragAmount
                        // 边界限制
                        val x = offsetState.value.x
                        val y = offsetState.value.y
                        val clampedX = when {
                            // Keeps x between -screenWidth + 67dp and 17dp. For example, at
                            // density 2 and a width of 1080, the range is -946..34.
                            x < 0 && x < -screenWidth + 17.dp.toPx() + 50.dp.toPx() -> -screenWidth + 17.dp.toPx() + 50.dp.toPx()
                            x > 0 && x > 17.dp.toPx() -> 17.dp.toPx()
                            else -> x
                        }
                        val clampedY = when {
                            // Keeps y between -screenHeight + 192dp and 130dp. For example, at
                            // density 2 and a height of 2400, the range is -2016..260.
                            y < 0 && y < -screenHeight + 130.dp.toPx() + 62.dp.toPx() -> -screenHeight +  130.dp.toPx() + 62.dp.toPx()
                            y > 0 && y > 130.dp.toPx() -> 130.dp.toPx()
                            else -> y
                        }
                        // Writing back the clamped value means the next delta starts from inside
                        // the bounds.
                        offsetState.value = Offset(clampedX, clampedY)
                    }
                }
                .pointerInput("tap") {
                    detectTapGestures {
                        onClick.invoke()
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon URL is built from RoomSocketManager.mapIcon through FileUrlUtil.joinUrl.
            ShImage(FileUrlUtil.joinUrl(RoomSocketManager.mapIcon), modifier = Modifier
                .padding(top = 7.dp)
                .size(32.dp)
                .clip(RoundedCornerShape(7.dp)))
            VerticalSpace(8.dp)
            Text("返回房间", color = ZjmsPlatformTheme.colors.text4Color, fontSize = 10.sp)
        }
    }

}

fun NavHostController.navigateToMinimizedRoom() {
    // Does nothing when roomResult is null.
    RoomSocketManager.roomResult?.let {
        navigateWithIntercept(CreateRouteUtils.room(it))
    }
}
