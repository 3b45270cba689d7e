/*
 * Shows a popup frame built on AnyPopDialog that wraps caller content in a gradient background and
 * a double border, with optional close and back icons in its top corners. Keyboard height, IME
 * visibility and whether anything inside the popup has focus are combined to decide if the
 * keyboard counts as shown. A column of top spacer, content box and bottom spacer is then sized so
 * the content is centered normally and sits just above the keyboard otherwise. The content height
 * is measured after layout and fed back into that math on the next recomposition. Focus is cleared
 * shortly after the keyboard hides, so the popup returns to center.
 */
package com.sh.bridge.ui.dialog.h

import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.keyboardHeightAsState
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color0B1518
import com.sh.bridge.ui.theme.color30353E
import com.sh.bridge.ui.theme.color878787
import kotlinx.coroutines.delay

/**
 * 베이스 팝업.
 * - 컨텐츠(내용+코너 아이콘)만 감싸고, 키보드 높이만큼 "바닥(패딩)"을 밀어올림(bottom anchored)
 * - 코너 아이콘은 "컨텐츠 박스" 내부에 두어 키보드와 함께 이동
 * - dismissOnClickOutside = true 유지
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun H_BaseDialog(
    modifier: Modifier,
    onCloseClick: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    onDismiss: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The caller's two dismiss flags pass straight through, while side animation, centered
    // direction, no platform default width and the resize soft input mode are fixed for every use
    // of this popup.
    val properties = AnyPopDialogProperties(
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        enableSideAnimation = false,
        directionState = DirectionState.CENTER,
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = true,
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    )

    // The wrapper lambda forwards to the caller's onDismiss, so it runs whenever AnyPopDialog
    // invokes its dismiss callback.
    AnyPopDialog(properties = properties, onDismiss = { onDismiss() }) {
        val density = LocalDensity.current
        val focusManager = LocalFocusManager.current

        // 키보드 높이(px)
        val imeHeightPx by keyboardHeightAsState()
        val imeVisible = WindowInsets.isImeVisible // IME 표시
        val scrollState =
            rememberScrollState()

        BoxWithConstraints(Modifier.fillMaxSize()) {
            val screenHeightPx = with(density) { maxHeight.toPx() } // 전체 화면 높이
            var isFocused by remember { mutableStateOf(false) } // 포커스 상태
            // 키보드를 감지했는지 기억
            var prevKeyboardWasShown by remember { mutableStateOf(false) }

            var contentHeightPx by remember { mutableIntStateOf(0) } // 컨텐츠 높이(px)

            // 키보드가 올랐는지 판단(엣지 케이스 방지: 높이 OR imeVisible OR 포커스)
            val keyboardShown = imeHeightPx > 0 || imeVisible || isFocused
            // Unlike keyboardShown, this ignores focus, so the effect below reacts only to the
            // real keyboard appearing or hiding.
            val isKeyboardVisible = imeHeightPx > 0 || imeVisible

            // 키보드가 보였다가 사라지면 300ms 후 포커스 해제
            LaunchedEffect(isKeyboardVisible) {
                // The effect restarts each time isKeyboardVisible flips. If the keyboard comes
                // back within the 300ms wait, the running coroutine is cancelled before
                // clearFocus, so focus stays.
                if (imeHeightPx > 0 || imeVisible) {
                    prevKeyboardWasShown = true
                } else if (prevKeyboardWasShown) {
                    delay(300)
                    // Clearing focus makes isFocused false, which drops keyboardShown and lets the
                    // layout fall back to the centered position.
                    focusManager.clearFocus()
                    prevKeyboardWasShown = false
                }
            }

            val fallbackBottomPadPx =
                screenHeightPx * 0.5f // 키보드 높이를 모를 때 화면 높이의 절반
            // Focus can turn keyboardShown on before any keyboard height is reported. For example,
            // on an 800px screen the fallback reserves 400px below the content until the real
            // height arrives.
            val rawBottomPadPx = if (imeHeightPx > 0) imeHeightPx.toFloat() else fallbackBottomPadPx // 키보드가 나타날 때 차지하는 여백
            // Example: 800px screen and 300px content gives 250px above the content, which centers
            // it. Before the first measurement the content height is 0, so this is half the
            // screen.
            val extraUpPx =
                (screenHeightPx - contentHeightPx) / 2f   // '키보드 없을 때' 센터 위치 (대략 절반 위 여백)

            // 상단 여백: 평시엔 extraUpPx, 키보드 시엔 컨텐츠가 키보드 위에 오도록 0..extraUpPx 범위로 조정
            val topPadPx =
                if (keyboardShown && contentHeightPx > 0) {
                    (screenHeightPx - rawBottomPadPx - contentHeightPx).coerceIn(0f, extraUpPx)
                } else {
                    // The keyboard branch needs a measured content height. Until
                    // onGloballyPositioned reports one, the centered value is used even while the
                    // keyboard is up.
                    extraUpPx
                }
            // 하단 여백: 키보드가 없으면 0
            val keyboardPadPx = if (keyboardShown) rawBottomPadPx else 0f


            // Vertical scrolling lets the column grow past the screen, for example when the bottom
            // pad plus tall content exceed the height, and still be reached. hasFocus is true
            // whenever any child inside has focus.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    // 내부 포커스 여부 추적
                    .onFocusEvent { isFocused = it.hasFocus },
                contentAlignment = Alignment.TopCenter
            ) {
                Column {
                    // Example with the keyboard up: 800px screen, 350px keyboard and 300px content
                    // give 800 - 350 - 300 = 150px here, inside the 0..250 range, so the content's
                    // bottom lands at the keyboard's top. With 600px content the result is -150,
                    // which is raised to 0.
                    Spacer(Modifier.height(with(density) { topPadPx.toDp() }))
                    // 컨텐츠 박스 (모서리 아이콘 포함)
                    Box(
                        modifier = modifier
                            .onGloballyPositioned { contentHeightPx = it.size.height }
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        color0B1518.copy(alpha = 0.96f),
                                        color30353E.copy(alpha = 0.96f)
                                    )
                                )
                            )
                            .border(1.dp, Color.Black),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // 내부 테두리
                        Spacer(
                            Modifier
                                .padding(1.dp)
                                .fillMaxSize()
                                .background(Color.Transparent)
                                .border(1.dp, color878787)
                        )

                        // 실제 내용
                        content()

                        // 우측 상단 닫기
                        if (onCloseClick != null) {
                            // Drawn after content(), so the icon sits on top of it in the content
                            // box's top-right corner.
                            ShIcon(
                                painterResource(R.mipmap.icon_h_dialog_close),
                                Modifier
                                    .padding(8.dp)
                                    .size(20.dp)
                                    .align(Alignment.TopEnd)

                                    .shSingleClickable { onCloseClick() }
                            )
                        }

                        // 좌측 상단 뒤로가기
                        if (onBackClick != null) {
                            // Also drawn above the content, but in the top-left corner.
                            ShIcon(
                                painterResource(R.mipmap.icon_h_dialog_back),
                                Modifier
                                    .padding(8.dp)
                                    .size(20.dp)
                                    .align(Alignment.TopStart)
                                    .shSingleClickable { onBackClick() }
                            )
                        }

                    }
                    // With the keyboard shown, top spacer, content and this spacer add up to the
                    // screen height (150 + 300 + 350 = 800 in the example above). Without the
                    // keyboard this spacer is 0.
                    Spacer(Modifier.height(with(density) { keyboardPadPx.toDp() }))

                }
            }
        }
    }
}
