/*
 * Shows a centered pop dialog that lists the given rewards in a lazy grid, with a title image
 * above and a tap-to-close hint below. Pressing a tile opens a detail popup for that reward.
 * Layout callbacks record the overlay's and each tile's coordinates. The tile's press gesture
 * reads those coordinates, turns the tile origin into an overlay-relative offset, and stores it
 * together with the pressed reward. Those two state values drive RewardPositionPop. Its dismiss,
 * or a release past the gesture threshold, clears them. The grid collapses to one row when there
 * are few items, and caps its height once the rows exceed a per-orientation limit.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.text.StrokeText
import com.sh.bridge.R
import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.RewardCommonItem
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color1C1F1A
import com.sh.bridge.ui.theme.color436B5B
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.core.utils.CommonUtil

/**
 * onDismiss is called for back press, for a click outside the content, and for any tap on the
 * dimmed overlay.
 */
@Composable
fun ReceivePropDialog(data: List<RewardData>, onDismiss: () -> Unit) {
    // Row limits past which the grid stops growing and gets a height cap, so it scrolls instead.
    val portraitMaxRows = 3
    val landscapeMaxRows = 2
    val gridContentPadding = 25.dp
    // Landscape uses half the portrait gap. The same value spaces rows and columns.
    val gridSpacing = if (CommonUtil.isLandscape()) 6.dp else 12.dp

    // Selected prize + popup position
    var selectedData by remember { mutableStateOf<RewardData?>(null) }
    // Holds the offset that detectScreenPressGestures hands to onPressed; it is reset to
    // Offset.Zero whenever the selection clears.
    var touchOffsetInBox by remember { mutableStateOf(Offset.Zero) }
    // Overlay width in pixels, passed to RewardPositionPop as its screenWidth.
    var dialogWidthPx by remember { mutableIntStateOf(0) }
    // A plain one-slot array rather than state, so storing coordinates on each layout pass does
    // not trigger recomposition, while the gesture lambda still reads the latest value when it
    // runs.
    val dialogCoords = remember { arrayOfNulls<LayoutCoordinates>(1) }
    // Store each item's coordinates so we can compute relative offset at gesture time
    val itemCoords = remember { mutableMapOf<Int, LayoutCoordinates>() }

    // Centered pop dialog. Back press and outside click both route to onDismiss.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            direction = DirectionState.CENTER
        ),
        onDismissRequest = { onDismiss() }
    ) {
        // Full-screen overlay — also handles dismiss tap
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .shSingleClickable { onDismiss() }
                .onGloballyPositioned { coords ->
                    dialogWidthPx = coords.size.width
                    // Read later by each tile's screenPositionProvider as the reference frame for
                    // tile positions.
                    dialogCoords[0] = coords
                },
            contentAlignment = Alignment.Center
        ){
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title artwork and its size both switch with orientation.
                ShIcon(
                    painterResource(
                        if (CommonUtil.isLandscape()) R.mipmap.ic_h_receive_prop_title
                        else R.mipmap.ic_receive_prop_title
                    ),
                    Modifier.size(if (CommonUtil.isLandscape()) 244.dp else 271.dp, if (CommonUtil.isLandscape()) 95.dp else 106.dp)
                )
                // BoxWithConstraints supplies maxWidth, which sets the per-item width below.
                BoxWithConstraints(
                    modifier = (if (CommonUtil.isLandscape()) Modifier.width(400.dp) else Modifier.fillMaxWidth())
                        .background(
                        if (CommonUtil.isLandscape()) Color.Transparent else color436B5B.copy(alpha = 0.85f)
                    )
                ) {
                    // Full column count for a normal grid. Auto-shrink may replace it.
                    val columns = if (CommonUtil.isLandscape()) 7 else 5
                    val maxRows = if (CommonUtil.isLandscape()) landscapeMaxRows else portraitMaxRows
                    // Number of item heights the height cap allows, so the cut falls mid-row. That
                    // hints that the grid scrolls.
                    val aspect = if (CommonUtil.isLandscape()) 2.5f else 3.5f
                    val horizontalPadding = gridContentPadding
                    val spacing = gridSpacing

                    val density = LocalDensity.current
                    // Small lists (1 to 5 in landscape, 1 to 3 in portrait) fit on one row. An
                    // empty list is excluded, so effectiveColumns falls back to columns and never
                    // becomes zero.
                    val autoShrinkEnabled = if (CommonUtil.isLandscape()) data.size in 1..5 else data.size in 1..3
                    // Example: 2 items in portrait give 2 columns. 12 items give the normal 5.
                    val effectiveColumns = if (autoShrinkEnabled) data.size else columns
                    // When auto-shrinking, all items fit on a single row.
                    val effectiveRows = if (data.isEmpty())
                        0
                    else
                        (data.size + effectiveColumns - 1) / effectiveColumns
                    // Example: 16 portrait items make 4 rows, which exceeds 3, so the grid gets
                    // capped. 12 items make 3 rows and do not.
                    val isScrollable = effectiveRows > maxRows

                    // Measured from first row's item heights
                    val measuredItemHeight = remember(maxWidth, data.size) { mutableIntStateOf(0) }

                    // Uses the full column count even when shrinking, so a one-row grid keeps the
                    // same tile width as a full grid.
                    val totalHorizontalSpacingDp = horizontalPadding.value * 2 + spacing.value * (columns - 1)
                    // Example, portrait with maxWidth 400dp: spacing total is 25*2 + 12*4 = 98, so
                    // itemWidth = (400 - 98) / 5 = 60.4dp.
                    val itemWidth = (maxWidth.value - totalHorizontalSpacingDp) / columns

                    // When shrinking, the box is sized to exactly its items plus padding and then
                    // centered. For 2 items of 60.4dp: 120.8 + 12 + 50 = 182.8dp.
                    val gridModifier = if (autoShrinkEnabled)
                        Modifier.width(
                            itemWidth.dp * effectiveColumns +
                                spacing * (effectiveColumns - 1) +
                                horizontalPadding * 2
                        ).align(Alignment.Center)
                    else Modifier.fillMaxWidth()
                    // The cap waits until a first-row height has been measured, so the first frame
                    // of a scrollable grid is uncapped.
                    val cappedGridModifier = if (isScrollable && measuredItemHeight.intValue > 0)
                        // Cap = one padding + measured height * aspect + spacing * maxRows.
                        // Example: 100px items, 2x density, portrait: 50 + 350 + 72 = 472px, about
                        // 236dp.
                        gridModifier.heightIn(
                            max = with(density) {
                                (horizontalPadding.toPx() +
                                    (measuredItemHeight.intValue * aspect) +
                                    spacing.toPx() * maxRows).toDp()
                            }
                        )
                    else gridModifier

                    // Wrapper carrying the width, centering and optional height cap, since the
                    // grid itself just fills its width.
                    Box(
                        modifier = cappedGridModifier,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Padding and spacing here are the same values used in the width and
                        // height math above, which keeps that math consistent with the real
                        // layout.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(effectiveColumns),
                            modifier = Modifier.fillMaxWidth(),
                            contentPadding = PaddingValues(gridContentPadding),
                            verticalArrangement = Arrangement.spacedBy(gridSpacing),
                            horizontalArrangement = Arrangement.spacedBy(gridSpacing),
                        ) {
                            // index keys the coordinate map and the first-row check; it is the
                            // RewardData for the tile.
                            itemsIndexed(data) { index, it ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .onGloballyPositioned { coords ->
                                            if (
                                                index < effectiveColumns &&
                                                coords.size.height > measuredItemHeight.intValue
                                            ) {
                                                // Only first-row items report, and the stored height
                                                // only grows, so it ends as the tallest first-row
                                                // item (image, spacer and name).
                                                measuredItemHeight.intValue = coords.size.height
                                            }
                                        },
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ){
                                    // Square tile whose side equals the column width.
                                    Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)
                                        .background(Color.White.copy(if (CommonUtil.isLandscape()) 0.3f else 0.15f), RoundedCornerShape(3.dp))
                                        .onGloballyPositioned { itemCoords[index] = it }
                                        .pointerInput(Unit) {
                                            // screenPositionProvider returns null unless both the
                                            // overlay and this tile have recorded coordinates and
                                            // are still attached.
                                            detectScreenPressGestures(
                                                screenPositionProvider = {
                                                    val parentCoord = dialogCoords[0]
                                                    val childCoord = itemCoords[index]
                                                    if (parentCoord != null && childCoord != null
                                                        && parentCoord.isAttached && childCoord.isAttached
                                                    ) {
                                                        // Converts the tile's top-left corner into the
                                                        // overlay's coordinate space.
                                                        parentCoord.localPositionOf(childCoord, Offset.Zero)
                                                    } else null
                                                },
                                                onPressed = { relOffset ->
                                                    touchOffsetInBox = relOffset
                                                    selectedData = it
                                                },
                                                onReleaseAfterThreshold = {
                                                    touchOffsetInBox = Offset.Zero
                                                    selectedData = null
                                                },
                                                enabled = { true }
                                            )
                                        },
                                        contentAlignment = Alignment.TopStart,
                                    ) {
                                        // The reward's main picture fills the whole square tile.
                                        RewardCommonItem(
                                            Modifier.fillMaxSize(),
                                            it.mainPicture
                                        )
                                        // The count badge is drawn in the bottom-end corner only
                                        // when abbreviatedCount is non-null and non-empty.
                                        if (it.abbreviatedCount.orEmpty().isNotEmpty()) {
                                            StrokeText(
                                                it.abbreviatedCount ?: "",
                                                11.sp,
                                                Color.White,
                                                color1C1F1A,
                                                1.dp,
                                                Modifier
                                                    .padding(end = 7.dp, bottom = 4.dp)
                                                    .align(Alignment.BottomEnd))
                                        }
                                    }
                                    // Gap between the tile and the reward name.
                                    VerticalSpace(7.dp)
                                    // The name is centered and limited to two lines with an
                                    // ellipsis. This makes item heights, and so the measured
                                    // first-row height, vary by name length.
                                    Text(
                                        text = it.name.orEmpty(),
                                        modifier = Modifier.fillMaxWidth(),
                                        color = Color.White,
                                        fontSize = 11.sp,
                                        textAlign = TextAlign.Center,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }
                        }
                    }
                }
                // Gap before the hint, smaller in landscape.
                if (CommonUtil.isLandscape()) VerticalSpace(10.dp) else VerticalSpace(28.dp)

                // Hint text for the dismiss behavior of the overlay's click handler.
                Text("点击空白处关闭", color = Color.White, fontSize = 16.sp)

            }

            // Prize detail popup
            val currentData = selectedData
            // selectedData is copied to a local so the null check smart-casts; the popup exists
            // only while a reward is selected.
            if (currentData != null) {
                // The mapping sets stockUnit to "1" only when propUnit is "2", and to "2"
                // otherwise, including null. A null count becomes 1, and a null typeName becomes
                // "". Dismissing clears both the selection and the offset.
                RewardPositionPop(
                    tapOffset = touchOffsetInBox,
                    screenWidth = dialogWidthPx,
                    popupHeight = 156.dp,
                    horizontalSpacing = 10.dp,
                    verticalSpacing = 10.dp,
                    propInfo = PropInfo(
                        sourceName = currentData.sourceName,
                        stockUnit = if (currentData.propUnit == "2") "1" else "2",
                        name = currentData.name,
                        icon = currentData.mainPicture,
                        remainCount = currentData.count ?: 1,
                        typeName = currentData.typeName ?: "",
                        introduction = currentData.introduction,
                        abbreviatedCount = currentData.abbreviatedCount
                    ),
                    onDismissRequest = {
                        selectedData = null
                        touchOffsetInBox = Offset.Zero
                    }
                )
            }
        }
    }
}
