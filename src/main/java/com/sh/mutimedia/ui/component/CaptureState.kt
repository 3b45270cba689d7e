/*
 * Holds the capture request flag; true means a snapshot is pending.
 */
package com.sh.mutimedia.ui.component

data class CaptureState(val capture: Boolean = false)
