/*
 * Renders a fixed 102dp wide, vertically scrollable column of tabs, with a divider on its right
 * edge and one 102x37dp item per entry. H_CommonTab resolves its aliased parameters and measures
 * the widest label once. It passes that width to every item so text-only labels line up. Selection
 * is matched by label text, and each item sends its own data object back through the click
 * callback. H_CommonTabItem picks one of three row layouts from alignEnd and whether both icons
 * are present.
 */
package com.sh.bridge.ui.component.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.color303030

@Composable
fun H_CommonTab(
    modifier: Modifier,
    alignEnd: Boolean = false,
    texts: List<H_CommonTabItemData> = emptyList(),
    selectText: String = "",
    fontSize: TextUnit = 12.sp,
    tabs: List<H_CommonTabItemData> = texts,
    tabTextList: List<H_CommonTabItemData> = tabs,
    selectedTab: String = selectText,
    textFontSize: TextUnit = fontSize,
    onClick: ((H_CommonTabItemData) -> Unit)? = null,
    onTabClick: (H_CommonTabItemData) -> Unit = onClick ?: {}
) {
    // Each alias chain ends here: tabTextList defaults to tabs, which defaults to texts, so a
    // caller passing any one of them reaches this value. The same holds for selectedTab and
    // textFontSize. Shadowing the parameters lets the rest of the body use the short names.
    val texts = tabTextList
    val selectText = selectedTab
    val fontSize = textFontSize
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    // Recomputed only when the font size or the list changes. Each label is measured with a style
    // holding just the font size, and the widest pixel width is converted to dp. For example, 60px
    // and 90px at density 3 give 30.dp. An empty list makes maxOfOrNull return null, which falls
    // back to 0.dp.
    val maxTextWidth = remember(fontSize, texts) {
        texts.maxOfOrNull {
            textMeasurer.measure(
                text = it.text,
                style = TextStyle(fontSize = fontSize)
            ).size.width
        }?.let {
            with(density) { it.toDp() }
        } ?: 0.dp
    }

    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(102.dp)
    ) {
        // Declared before the Column, so the divider is drawn underneath the tab items.
        VerticalDivider(
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterEnd),
            thickness = 1.dp,
            color = color303030
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            texts.forEach {
                H_CommonTabItem(
                    alignEnd = alignEnd,
                    isSelected = selectText == it.text,
                    icon = it.icon,
                    iconSelected = it.iconSelected,
                    text = it.text,
                    fontSize = fontSize,
                    maxTextWidth = maxTextWidth,
                    onTabClick = {
                        onTabClick(it)
                    }
                )
            }
        }
    }
}

@Composable
fun H_CommonTabItem(
    alignEnd: Boolean = false,
    isSelected: Boolean,
    icon: Painter? = null,
    iconSelected: Painter? = null,
    text: String,
    fontSize: TextUnit = 12.sp,
    maxTextWidth: Dp = 0.dp,
    onTabClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(102.dp, 37.dp)
            .shClickable {
                onTabClick()
            }
    ) {
        // The selected background fills the whole 102x37dp item and is drawn behind the Row.
        if (isSelected) {
            Image(
                painter = painterResource(R.mipmap.bg_h_tab_selected),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The end-aligned layout places a 17x12dp icon with a 3dp gap, or a 10dp gap when
            // there is no icon, and always ends with an 8dp margin.
            if (alignEnd) {
                FullScreenHorizontalSpace()
                // Both painters are required; an entry with only one of them is laid out as if it
                // had no icon.
                if (icon != null && iconSelected != null) {
                    ShIcon(
                        painter = if (isSelected) {
                            iconSelected
                        } else {
                            icon
                        },
                        modifier = Modifier.size(17.dp, 12.dp)
                    )
                    HorizontalSpace(3.dp)
                } else {
                    HorizontalSpace(10.dp)
                }
                Text(
                    text = text,
                    color = if (isSelected) {
                        color00FFEA
                    } else {
                        Color.White
                    },
                    fontSize = fontSize
                )
                HorizontalSpace(8.dp)
            } else {
                // The start-aligned layout with icons uses a 12dp lead-in, a 24dp icon and an 8dp
                // gap. The label takes its natural width, so labels here are not aligned to a
                // shared width.
                if (icon != null && iconSelected != null) {
                    HorizontalSpace(12.dp)
                    ShIcon(
                        painter = if (isSelected) {
                            iconSelected
                        } else {
                            icon
                        },
                        modifier = Modifier.size(24.dp)
                    )
                    HorizontalSpace(8.dp)
                    Text(
                        text = text,
                        color = if (isSelected) {
                            color00FFEA
                        } else {
                            Color.White
                        },
                        fontSize = fontSize
                    )
                    HorizontalSpace(8.dp)
                } else {
                    FullScreenHorizontalSpace()
                    // For text-only entries, the label is centered inside a box as wide as the
                    // widest measured label, followed by a 16dp margin. Labels of different
                    // lengths therefore share one centre line, for example a 30dp box plus 16dp
                    // uses 46dp of the 102dp row.
                    Box(
                        modifier = Modifier.width(maxTextWidth),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = text,
                            color = if (isSelected) {
                                color00FFEA
                            } else {
                                Color.White
                            },
                            fontSize = fontSize
                        )
                    }
                    HorizontalSpace(16.dp)
                }
            }
        }
    }
}
