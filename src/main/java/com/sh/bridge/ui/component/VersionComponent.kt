/*
 * Renders a full-width footer of publication and licensing text for the bridge UI, with the app's
 * version name read from DeviceUtils. Text colours and horizontal padding come from parameters
 * that default to theme colours. One line, the filing-number text, reacts to taps through a custom
 * pointer handler that waits for every finger to lift and then calls onClickBeian. Repeated taps
 * within half a second of the last accepted one are dropped.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.utils.DeviceUtils

@Composable
fun VersionComponent(
    horizontalPadding: Dp = 17.dp,
    versionTextColor: Color = ZjmsPlatformTheme.colors.text3Color,
    hintTextColor: Color = ZjmsPlatformTheme.colors.textHint,
    onClickBeian: (() -> Unit) = {},
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The 15.dp gap above is matched by the one at the bottom, so the inner block sits between
        // two equal margins.
        VerticalSpace(15.dp)
        Column(
            modifier = Modifier
                .padding(
                    horizontal = horizontalPadding,
                )
                .fillMaxWidth()
        ) {
            // SpaceBetween pins the approval text to the start and the version label to the end,
            // while the 14.dp end padding keeps the version away from the padded edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "审批文号：国新出审[2025]1368号       ISBN 978-7-498-15362-3",
                    color = versionTextColor,
                    fontSize = 8.sp,
                )
                Text(
                    text = "版本号：${DeviceUtils.getVersionName()}",
                    color = versionTextColor,
                    fontSize = 8.sp,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                Column {
                    VerticalSpace(6.dp)
                    // Holds the time of the last accepted tap, so it survives recomposition. It
                    // starts at 0, so the first tap always passes the 500 ms check, because the
                    // current epoch millis is far larger.
                    val clickTime = remember { mutableLongStateOf(0L) }
                    // The handler is remembered with onClickBeian as its key, so a new handler is
                    // built only when the callback changes.
                    val beian: PointerInputEventHandler = remember(onClickBeian) {
                        PointerInputEventHandler {
                            awaitEachGesture {
                                val down = awaitFirstDown()
                                // 按下点需在控件高度上下 4px 范围内
                                val height = size.height.toFloat()
                                val y = down.position.y
                                // The press is accepted only if its y lies within 4 px of the
                                // text's bounds. For example, a height of 30 accepts y from -4 to
                                // 34, while y = 40 ends this gesture without consuming the press.
                                if (!(-4f <= y && y <= height + 4f)) {
                                    return@awaitEachGesture
                                }
                                // Consuming the press marks it as handled for other pointer
                                // handlers that see the same event.
                                down.consume()
                                // The callback fires on release, not on press. The loop reads
                                // events until no pointer is still down, and it does not check
                                // where the pointers were lifted.
                                while (true) {
                                    val event = awaitPointerEvent()
                                    val allUp = event.changes.all { !it.pressed }
                                    if (allUp) {
                                        // 所有手指抬起，可以处理点击等操作
                                        break
                                    }
                                }
                                val currentTime = System.currentTimeMillis()
                                val delta = currentTime - clickTime.longValue
                                // Debounce: with an accepted tap at 1000 ms, a release at 1300 ms
                                // gives a delta of 300 and is ignored. A release at 1600 ms fires
                                // the callback and moves clickTime to 1600.
                                if (delta > 500L) { // 0.5秒
                                    onClickBeian()
                                    clickTime.longValue = currentTime
                                }
                            }
                        }
                    }
                    Text(
                        modifier = Modifier.pointerInput(Unit, beian),
                        text = "备案号：浙ICP备2024104507号-6A",
                        color = versionTextColor,
                        fontSize = 8.sp,
                        style = TextStyle(textDecoration = TextDecoration.Underline)
                    )
                    VerticalSpace(6.dp)
                    Text(
                        text = "出版单位：示例出版社",
                        color = versionTextColor,
                        fontSize = 8.sp,
                    )
                }
                FullScreenHorizontalSpace()
                Column {
                    VerticalSpace(6.dp)
                    Text(
                        text = "著作权人：示例游戏工作室",
                        color = versionTextColor,
                        fontSize = 8.sp,
                    )
                    VerticalSpace(6.dp)
                    Text(
                        text = "运营单位：示例游戏工作室",
                        color = versionTextColor,
                        fontSize = 8.sp,
                    )
                }
            }
        }
        VerticalSpace(15.dp)
        // The closing notice spans the full width, centred in 6.sp hint-coloured text, outside the
        // horizontally padded block.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活",
            color = hintTextColor,
            fontSize = 6.sp,
            textAlign = TextAlign.Center
        )
    }
}
