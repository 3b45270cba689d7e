/*
 * Shows a centered modal popup with a title bar, a close icon, a thin divider and a scrollable
 * body text. Back press, a tap outside the popup and a tap on the close icon all lead to the same
 * onDismiss callback. The caller supplies the title, the content and the dismissal handling, and
 * can optionally fix the card's width.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

/**
 * When width is null, the card fills whatever width is left inside the outer 33dp padding.
 * Otherwise it takes exactly the given width and is centered.
 */
@Composable
fun RuleDialog(
    title: String,
    content: String,
    onDismiss: () -> Unit,
    width: Dp? = null
) {
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            direction = DirectionState.CENTER
        ),
        onDismiss = {
            onDismiss.invoke()
        }
    ){
        // The 33dp padding keeps the card clear of the screen edges. The centered alignment only
        // has a visible effect when a fixed width is narrower than the space available.
        Box(
            Modifier
                .fillMaxWidth()
                .padding(33.dp),
            contentAlignment = Alignment.Center
        ) {
            // Both clip and background use the same 13dp rounded shape, so the fill and any drawn
            // content share the same corners. The width choice is applied before the clip, so the
            // clip follows the final width.
            Column(
                modifier = Modifier
                    .then(
                        if (width != null)
                            Modifier.width(width)
                        else Modifier.fillMaxWidth()
                    )
                    .clip(RoundedCornerShape(13.dp))
                    .background(ZjmsPlatformTheme.colors.cardBackground,RoundedCornerShape(13.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(start = 16.dp, end = 12.dp),
                    contentAlignment = Alignment.TopStart
                ){
                    // The 32dp horizontal padding keeps a centered long title from running
                    // underneath the 14dp close icon anchored at the end of the 44dp header.
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center).padding(horizontal = 32.dp),
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize =  18.sp,
                        textAlign = TextAlign.Center
                    )
                    // Tapping this icon calls the same onDismiss as back press and an outside tap,
                    // with no ripple shown.
                    ShIcon(
                        painter = painterResource(R.mipmap.ic_close),
                        modifier = Modifier
                            .size(14.dp)
                            .align(Alignment.CenterEnd)
                            .shSingleNoRippleClickable {
                                onDismiss.invoke()
                            }
                    )
                }

                HorizontalDivider(
                    modifier = Modifier
                        .height(1.dp),
                    color = Color.White.copy(.10f)
                )
                VerticalSpace(12.dp)
                // The 400dp cap comes before verticalScroll, so long content scrolls inside a
                // bounded viewport instead of making the dialog taller. The padding comes after
                // the scroll, so it scrolls along with the text.
                Text(
                    text = content,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 400.dp)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 17.dp),
                    color = Color.White,
                    fontSize = 14.sp
                )
                VerticalSpace(20.dp)
            }
        }
    }

}
