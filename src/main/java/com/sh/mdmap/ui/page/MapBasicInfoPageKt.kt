/*
 * Draws one rounded card with a bold value centred on top, an 8dp middle slot and a small title
 * below, and can overlay a popup menu on the card. It keeps no state of its own. The caller
 * decides whether the popup shows through showPopup, and only hears about a dismissal through
 * popupDismiss, so the caller must set showPopup back to false to close it. A tap on the plus icon
 * goes through shClickCheckLogin before it reaches plusClick.
 */
package com.sh.mdmap.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.mdmap.R

// One statistics cell: a value with an optional plus icon, optional middle content,
// a title below, and an optional popup menu.
@Composable
internal fun MapStatisticsItem(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    fontSize: TextUnit = 14.sp,
    middleContent: @Composable (() -> Unit)? = null,
    popupContent: @Composable (() -> Unit)? = null,
    showPopup: Boolean = false,
    popupDismiss: (() -> Unit)? = null,
    showPlus: Boolean = false,
    plusClick: (() -> Unit)? = null
) {
    // These log calls run on every recomposition, so they fire each time the title or the popup
    // flag changes.
    Log.d("TAG", "title=$title")
    Log.d("TAG", "showPopup=$showPopup.$title")
    // The caller's modifier is chained after clip and background, so any padding it adds falls
    // inside the rounded background.
    Box(
        Modifier
            .clip(RoundedCornerShape(7.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .then(modifier)
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 59dp width lets the value stay centred while the plus icon is pinned to
            // the right edge of the same box.
            Box(modifier = Modifier.width(59.dp)) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = value,
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold
                )
                if (showPlus) {
                    ShIcon(
                        iconPainter = painterResource(R.mipmap.icon_map_detail_level_add),
                        modifier = Modifier
                            .size(10.dp)
                            .align(Alignment.CenterEnd)
                            .shClickCheckLogin { plusClick?.invoke() }
                    )
                }
            }
            // Both branches take 8dp of height, so the title stays at the same vertical position
            // whether or not middle content is given.
            middleContent?.let {
                Box(modifier = Modifier.height(8.dp), contentAlignment = Alignment.Center) {
                    middleContent.invoke()
                }
            } ?: run {
                VerticalSpace(8.dp)
            }

            Text(
                modifier = Modifier.padding(top = 1.dp),
                text = title,
                color = ZjmsPlatformTheme.colors.text5Color,
                fontSize = 10.sp
            )
        }


        if (showPopup) {
            // The offset of -48dp is converted to pixels and moves the popup upward relative to
            // the card.
            PopupMenu(
                offsetX = 0,
                offsetY = (-48f).dp.toPx(),
                dismiss = { popupDismiss?.invoke() }
            ) {
                // If popupContent is null, an empty popup is still shown whenever showPopup is
                // true.
                popupContent?.invoke()
            }
        }
    }

}
