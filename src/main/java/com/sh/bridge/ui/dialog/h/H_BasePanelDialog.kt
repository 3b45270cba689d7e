/*
 * Shows a dark, rounded, fixed-width panel in the centre of an AnyPopDialog, with an optional
 * title bar above caller-supplied content. The dialog properties ask for dismissal on back press
 * and outside click. Those paths and the title bar's close icon all call the same onDismiss
 * lambda. The full-size outer Box applies imePadding so that the centred panel sits in the space
 * left above the keyboard. Callers provide only the body and may pass a modifier; the colours,
 * border, corner radius and title styling are fixed here.
 */
package com.sh.bridge.ui.dialog.h

import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState

/**
 * A null panelHeight adds no height constraint, so the panel grows with its content. Any Dp value
 * fixes the height exactly.
 */
@Composable
fun H_BasePanelDialog(
    title: String = "",
    showTitle:Boolean = true,
    panelWidth: Dp = 312.dp,
    panelHeight: Dp? = null,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // Keyboard handling is requested twice: imeAdjustEnabled with SOFT_INPUT_ADJUST_RESIZE in the
    // properties, and imePadding on the inner Box.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            alignment = DirectionState.CENTER,
            decorFitsSystemWindows = false,
            imeAdjustEnabled = true,
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        ),
        onDismiss = { onDismiss() }
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .imePadding(),
            contentAlignment = Alignment.Center,
        ) {
            // The caller's modifier comes first in the chain, ahead of the width, height, clip,
            // background and border. Clip, background and border all use the same 7dp
            // RoundedCornerShape, so the fill and the 1dp outline meet at the same corners.
            Column(
                modifier = modifier
                    .width(panelWidth)
                    .then(
                        if (panelHeight != null) Modifier.height(panelHeight) else Modifier
                    )
                    .clip(shape = RoundedCornerShape(7.dp))
                    .background(
                        Color(0XFF303030),
                        shape = RoundedCornerShape(7.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = Color(0XFF474747),
                        shape = RoundedCornerShape(7.dp)
                    )
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With showTitle false, the title text, close icon and divider are all left out.
                // Content then starts at the panel's top edge, and only back press or an outside
                // click can close the dialog.
                if (showTitle) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 11.dp, bottom = 10.dp)
                        ,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The text fills the whole width and is centred, so the title is centred
                        // on the panel rather than on the space left of the close icon.
                        Text(
                            text = title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color.White,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                        // The close icon is layered over the title in the same Box and aligned to
                        // the end. The 17dp end padding comes before the clickable modifier, so
                        // the padding is not part of the touch area and only the icon's own size
                        // responds to taps.
                        Row(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 17.dp)
                                .shSingleNoRippleClickable(
                                    onClick = { onDismiss() }
                                ),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ){
                            // A null contentDescription gives the close icon no accessibility
                            // label.
                            Image(
                                painter = painterResource(id = R.mipmap.icon_base_panel_close),
                                contentDescription = null,
                                modifier = Modifier
                                    .height(11.dp)
                                    .width(11.dp)
                            )
                        }
                    }
                    // The 1dp divider is drawn only together with the title bar and separates it
                    // from the content.
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = Color(0XFF454545)
                    )
                }
                // Content is laid out from the top-start corner. When panelHeight is set, anything
                // taller than the panel is cut off by the clip modifier above.
                content()
            }
        }
    }
}
