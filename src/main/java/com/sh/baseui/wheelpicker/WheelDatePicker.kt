/*
 * Builds a year, month and day picker from three WheelPickers that share one date state. Each
 * wheel's onScrollFinished passes settle the date with only its own value changed. settle clamps
 * that date and reports a real change. When the wheels no longer match the clamped date, it bumps
 * a generation key that rebuilds all three. The day wheel is also keyed on year and month, so its
 * row count follows the month, and one selector band behind the row replaces the wheels' own.
 */
package com.sh.baseui.wheelpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth

/**
 * Year, month and day wheels side by side, starting at startDate. Years are yearsRange limited to
 * minDate..maxDate; the day wheel follows the length of the chosen month. A date the wheels come
 * to rest on is clamped into minDate..maxDate (31 March then February gives 28 or 29 February),
 * the wheels move to it, and onSnappedDate gets it.
 */
@Composable
fun WheelDatePicker(
    modifier: Modifier = Modifier,
    startDate: LocalDate = LocalDate.now(),
    minDate: LocalDate = LocalDate.MIN,
    maxDate: LocalDate = LocalDate.MAX,
    yearsRange: IntRange? = IntRange(1922, 2122),
    size: DpSize = DpSize(256.dp, 128.dp),
    rowCount: Int = 3,
    textStyle: TextStyle = TextStyle.Default,
    textColor: Color = Color.White,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onSnappedDate: (snappedDate: LocalDate) -> Unit = {},
) {
    // The wheel's years are yearsRange narrowed to the years minDate and maxDate allow, or just
    // those years when yearsRange is null; for example 1922..2122 with minDate in 2000 gives
    // 2000..2122.
    val firstYear = maxOf(yearsRange?.first ?: minDate.year, minDate.year)
    val lastYear = minOf(yearsRange?.last ?: maxDate.year, maxDate.year)
    val years = remember(firstYear, lastYear) { (firstYear..lastYear).toList() }
    // Moves the year into the wheel's years first, keeping month and day where withYear can, then
    // pulls the date into minDate..maxDate: with minDate 1 May 2000, 10 March 1990 becomes 10
    // March 2000 and then 1 May 2000.
    fun clamp(date: LocalDate): LocalDate {
        val inYears = when {
            date.year < firstYear -> date.withYear(firstYear)
            date.year > lastYear -> date.withYear(lastYear)
            else -> date
        }
        return inYears.coerceIn(minDate, maxDate)
    }

    var date by remember { mutableStateOf(clamp(startDate)) }
    // Bumped when a clamp moves a wheel other than the one that scrolled, to rebuild the wheels
    // at the clamped date.
    var generation by remember { mutableIntStateOf(0) }
    val snapped by rememberUpdatedState(onSnappedDate)

    // wanted is the current date with the scrolled wheel's value changed, and valueOf reads that
    // wheel's value back. It returns null every time, so WheelPicker never scrolls itself;
    // corrections come from rebuilding the wheels.
    fun settle(wanted: LocalDate, wheelValue: Int, valueOf: (LocalDate) -> Int): Int? {
        val clamped = clamp(wanted)
        // WheelPicker also calls back on first layout with the date already shown, and this check
        // keeps that from reaching onSnappedDate.
        if (clamped != date) {
            date = clamped
            snapped(clamped)
        }
        // Example: maxDate 15 June 2024, date 1 September 2023, year wheel stops on 2024; wanted
        // is 1 September 2024, clamped is 15 June 2024, so generation goes up and every wheel
        // restarts there.
        if (clamped != wanted || valueOf(clamped) != wheelValue) {
            generation++
        }
        return null
    }

    val wheelSize = DpSize(size.width / 3, size.height)
    val rowHeight = size.height / rowCount
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        // Drawn before the Row, so the band lies behind the wheels' text, one row high and centred
        // like their middle rows.
        if (selectorProperties.enabled) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(rowHeight)
                    .background(selectorProperties.color, selectorProperties.shape)
                    .then(selectorProperties.border?.let { Modifier.border(it, selectorProperties.shape) } ?: Modifier)
            )
        }
        // Each wheel draws no band of its own: the one band above spans all three.
        val noSelector = selectorProperties.copy(enabled = false)
        // A new generation drops the old wheels and their list states, so new ones start at
        // indices taken from the current date.
        key(generation) {
            Row {
                WheelPicker(
                    modifier = Modifier,
                    startIndex = years.indexOf(date.year).coerceAtLeast(0),
                    count = years.size,
                    rowCount = rowCount,
                    size = wheelSize,
                    selectorProperties = noSelector,
                    onScrollFinished = { index ->
                        val year = years[index]
                        // withYear turns 29 February into 28 February in a common year.
                        settle(date.withYear(year), year) { it.year }
                    },
                ) { index -> WheelText(years[index].toString(), textStyle, textColor) }
                WheelPicker(
                    modifier = Modifier,
                    startIndex = date.monthValue - 1,
                    count = 12,
                    rowCount = rowCount,
                    size = wheelSize,
                    selectorProperties = noSelector,
                    onScrollFinished = { index ->
                        settle(date.withMonth(index + 1), index + 1) { it.monthValue }
                    },
                ) { index -> WheelText((index + 1).toString().padStart(2, '0'), textStyle, textColor) }
                val days = YearMonth.of(date.year, date.monthValue).lengthOfMonth()
                // A new year or month recreates the day wheel with that month's length, such as 29
                // rows for February 2024; withMonth and withYear have already cut the day to fit.
                key(date.year, date.monthValue) {
                    WheelPicker(
                        modifier = Modifier,
                        startIndex = date.dayOfMonth - 1,
                        count = days,
                        rowCount = rowCount,
                        size = wheelSize,
                        selectorProperties = noSelector,
                        onScrollFinished = { index ->
                            settle(date.withDayOfMonth(index + 1), index + 1) { it.dayOfMonth }
                        },
                    ) { index -> WheelText((index + 1).toString().padStart(2, '0'), textStyle, textColor) }
                }
            }
        }
    }
}

@Composable
private fun WheelText(text: String, style: TextStyle, color: Color) {
    Text(text = text, style = style, color = color, maxLines = 1)
}
