/*
 * Lays children out in a fixed number of equal-width columns, dealing child i to column i %
 * columns and stacking each column on its own, so columns can end at different heights. The policy
 * measures every child at the shared column width, sums heights per column to size the layout,
 * then places children while keeping a running y per column.
 */
package com.sh.baseui.layout

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil

/**
 * 垂直布局
 * @param modifier Modifier
 * @param columns Int 列数
 * @param horizontalSpace 水平间隔
 * @param isIncludeHorizontalEdge Boolean
 * @param verticalSpace Dp
 * @param isIncludeVerticalEdge Boolean
 * @param content @Composable Function0<Unit>
 */
@Composable
fun VerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int = 2,
    horizontalSpace: Dp = 0.dp,
    isIncludeHorizontalEdge: Boolean = false,
    verticalSpace: Dp = 0.dp,
    isIncludeVerticalEdge: Boolean = false,
    content: @Composable () -> Unit
) {
    // The policy closes over these parameters, so keying remember on them rebuilds it whenever one
    // changes instead of measuring with stale values.
    val policy = remember(
        horizontalSpace,
        verticalSpace,
        isIncludeHorizontalEdge,
        columns,
        isIncludeVerticalEdge
    ) {
        object: MeasurePolicy{
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Dp spacings are converted to whole pixels once, so the width and offset
                // arithmetic below stays in integers.
                val hSpacePx = horizontalSpace.toPx().toInt()
                val vSpacePx = verticalSpace.toPx().toInt()

                // With an edge there is one more gap than columns, otherwise one fewer; e.g.
                // maxWidth 1000, 4 columns, 10px gap gives (1000-50)/4=237 with edges and
                // (1000-30)/4=242 without.
                var width = if (isIncludeHorizontalEdge) {
                    (constraints.maxWidth - hSpacePx * (columns + 1)) / columns
                } else {
                    (constraints.maxWidth - hSpacePx * (columns - 1)) / columns
                }
                // Gaps wider than the available width would give a negative size, which
                // Constraints rejects.
                if (width < 0) {
                    width = 0
                }
                val childConstraints = constraints.copy(
                    minWidth = width,
                    maxWidth = width
                )
                val placeables = measurables.map { measurable ->
                    measurable.measure(childConstraints)
                }

                // Each slot holds the summed child heights of one column; with no children every
                // slot stays 0, so the max is 0.
                val heightArray = Array(columns) { 0 }
                placeables.forEachIndexed { index, placeable ->
                    heightArray[index % columns] = heightArray[index % columns] + placeable.height
                }
                val actualHeight = heightArray.maxOrNull() ?: constraints.minHeight

                // For example, 5 children in 2 columns gives 3 rows, so 2 inner gaps (or 4 with
                // edges) are added to the tallest column.
                val rows = ceil(placeables.size * 1.0 / columns).toInt()
                val height = (if (rows == 0) 0 else (if (isIncludeVerticalEdge) actualHeight + (rows + 1) * vSpacePx else actualHeight + (rows - 1) * vSpacePx)).coerceAtMost(constraints.maxHeight)
                return layout(constraints.maxWidth, height) {
                    // Columns start at the top gap when edges are included; each placement then
                    // advances only its own column by the child height plus the gap.
                    val yArray =
                        Array(columns) { if (isIncludeVerticalEdge) vSpacePx else 0 }
                    placeables.forEachIndexed { index, placeable ->
                        placeable.placeRelative(
                            x = width * (index % columns) + if (isIncludeHorizontalEdge) hSpacePx * (index % columns + 1) else hSpacePx * (index % columns),
                            y = yArray[index % columns]
                        )
                        yArray[index % columns] = yArray[index % columns] + placeable.height + vSpacePx
                    }
                }
            }
        }
    }
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = policy
    )
}

@Preview
@Composable
fun PreviewVerticalGrid() {
    VerticalGrid(
        columns = 4,
        horizontalSpace = 10.dp,
        isIncludeHorizontalEdge = true,
        verticalSpace = 20.dp,
        isIncludeVerticalEdge = false
    ) {
        // The grid gets a single child here, this Row, so all sixteen texts sit in column 0 at one
        // column's width.
        Row() {
            repeat(16) {
                Text(text = "Text ${it + 1}")
            }
        }
    }
}
