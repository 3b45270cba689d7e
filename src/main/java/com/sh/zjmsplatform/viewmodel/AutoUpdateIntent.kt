/*
 * Holds CheckUpdate, the only intent the map update check handles.
 */
package com.sh.zjmsplatform.viewmodel

import com.sh.core.base.IUiIntent

/**
 * description: intent
 */
sealed class AutoUpdateIntent {
    data object CheckUpdate : IUiIntent
}
