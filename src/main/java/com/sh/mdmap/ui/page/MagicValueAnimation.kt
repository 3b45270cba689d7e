/*
 * Counts a displayed integer from the view model's start value to its end value in ten steps 45 ms
 * apart, then waits 120 ms.
 */
package com.sh.mdmap.ui.page

import androidx.compose.runtime.MutableIntState
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

class MagicValueAnimation(private val vm: MapPointsLotteryViewModel, private val displayMagic: MutableIntState) {
    // Counts the displayed magic value from start to end in fixed steps.
    suspend operator fun invoke() {
        val start = vm.viewStates.magicValueAnimStart
        val end = vm.viewStates.magicValueAnimEnd
        val steps = 10
        repeat(steps) { i ->
            val step = i + 1
            // Multiplying before the integer division keeps values exact at the ends: start 100
            // and end 205 give 110 at step 1 (105*1/10 = 10) and 205 at step 10.
            displayMagic.intValue = (end - start) * step / steps + start
            delay(45.milliseconds)
        }
        displayMagic.intValue = end
        delay(120.milliseconds)
    }
}
