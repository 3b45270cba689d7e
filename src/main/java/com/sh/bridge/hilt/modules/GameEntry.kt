/*
 * Game contract that adds one parameterless composable to the base page entry.
 */
package com.sh.bridge.hilt.modules

import androidx.compose.runtime.Composable
import com.sh.bridge.hilt.ModuleComposeEntry

interface GameEntry : ModuleComposeEntry {

    @Composable
    fun VideoBg()
}
