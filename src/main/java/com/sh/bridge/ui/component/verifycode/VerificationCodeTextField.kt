/*
 * Draws a fixed-length verification code entry by passing padding, length and the onVerify
 * callback to BaseVerificationCodeTextField and supplying a lambda that draws one cell from its
 * index and the code typed so far. Each cell gets a state by comparing its index with the code
 * length. The cell is then drawn as a square rounded card that shows the typed character only in
 * the ENTERED state.
 */
package com.sh.bridge.ui.component.verifycode

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import kotlinx.coroutines.delay

/**
 * 验证码输入框
 */
@Composable
fun VerificationCodeTextField(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 31.dp,
    itemPadding: Dp = 8.dp,
    codeLength: Int = 6,
    fontSize: TextUnit = (144 / codeLength).sp,
    onVerify: (code: String) -> Unit = { },
) {
    LocalConfiguration.current.screenWidthDp.dp
    BaseVerificationCodeTextField(
        horizontalPadding = horizontalPadding,
        itemPadding = itemPadding,
        codeLength = codeLength,
        onVerify = onVerify
    ) { index, code ->
        val state = when {
            // With code "12" and six cells, indices 0 and 1 are ENTERED, index 2 is INPUTTING and
            // indices 3 to 5 are PENDING.
            index < code.length -> CodeState.ENTERED
            index == code.length -> CodeState.INPUTTING
            else -> CodeState.PENDING
        }
        // Every state maps to the same value here and in the next three lookups, so cells differ
        // only in what text they show.
        val containerColor = when (state) {
            CodeState.ENTERED -> Color.Transparent
            CodeState.INPUTTING -> Color.Transparent
            CodeState.PENDING -> Color.Transparent
        }
        val borderColor = when (state) {
            CodeState.ENTERED -> color49A984
            CodeState.INPUTTING -> color49A984
            CodeState.PENDING -> color49A984
        }
        val elevation = when (state) {
            CodeState.ENTERED -> 0.dp
            CodeState.INPUTTING -> 0.dp
            CodeState.PENDING -> 0.dp
        }
        val blinkingCursorColor = when (state) {
            CodeState.ENTERED -> ZjmsPlatformTheme.colors.text4Color
            CodeState.INPUTTING -> ZjmsPlatformTheme.colors.text4Color
            CodeState.PENDING -> ZjmsPlatformTheme.colors.text4Color
        }
        // The flag is remembered per cell and flipped every second by the loop below; the effect
        // is keyed on a constant, so it starts once and runs until the cell leaves composition.
        val isVisibleState = remember { mutableStateOf(true) }
        val blinkInterval = 1000L
        LaunchedEffect(blinkInterval) {
            while (true) {
                isVisibleState.value = !isVisibleState.value
                delay(blinkInterval)
            }
        }

        // Content inside this key is recreated whenever the elevation value changes.
        key(elevation) {
            // The outline comes from the border modifier with the same 13.dp shape, while the
            // card's own border is null, so only one outline is drawn; fillMaxWidth with
            // aspectRatio(1f) keeps the cell square.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(13.dp)),
                shape = RoundedCornerShape(13.dp),
                colors = CardDefaults.cardColors(containerColor = containerColor),
                elevation = CardDefaults.cardElevation(defaultElevation = elevation),
                border = null
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    when (state) {
                        CodeState.ENTERED -> {
                            // Indexing is in range because this branch runs only when index <
                            // code.length; fontSize defaults to 144 / codeLength in integer maths,
                            // so 6 digits give 24.sp and 5 give 28.sp.
                            Text(
                                text = "${code[index]}", style = TextStyle(
                                    color = blinkingCursorColor,
                                    fontSize = fontSize,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }

                        // INPUTTING and PENDING cells render an empty card.
                        CodeState.INPUTTING -> {
                        }

                        CodeState.PENDING -> {
                        }
                    }
                }
            }
        }
    }
}
