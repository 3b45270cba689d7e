/*
 * Ticks once a second in a coroutine, passing action the running total in milliseconds; stop
 * clears the flag the loop polls, so the loop ends after its pending delay without another call.
 */
package com.sh.core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Timer {

    private var isStart: Boolean = false

    private var job: Job? = null

    fun start(scope: CoroutineScope, action: (Long) -> Unit) {
        // Cancelling the previous job first means calling start again never leaves two loops
        // ticking.
        job?.cancel()
        isStart = true
        job = scope.launch {
            var current: Long = 0
            var currentMil: Long = 0
            var lastMill: Long = 0
            while (isStart) {
                currentMil = System.currentTimeMillis()
                // lastMill holds the planned wake time, so each later delay subtracts the time
                // already spent: waking 200 ms after it gives delay(800), which keeps ticks on a
                // 1000 ms grid.
                lastMill = if (lastMill != 0L) {
                    val sleep = 1000 - (currentMil - lastMill)
                    delay(sleep)
                    lastMill + 1000
                } else {
                    delay(1000)
                    currentMil + 1000
                }

                if (isStart) {
                    current += 1000
                    action.invoke(current)
                }
            }
        }
    }

    fun stop() {
        isStart = false
    }

    fun isStart(): Boolean {
        return isStart
    }
}
