/*
 * Provides two empty Box-scoped content lambdas for slots that need content but should draw
 * nothing.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val emptyBoxContent1: @Composable BoxScope.() -> Unit = {}

internal val emptyBoxContent2: @Composable BoxScope.() -> Unit = {}
