/*
 * Holds SetFilterStatus, an intent that MainViewModel maps to resetFilter.
 */
package com.sh.zjmsplatform.viewmodel

import com.sh.core.base.IUiIntent

sealed class MainIntent {
    data class SetFilterStatus(val status: Boolean) : IUiIntent
}
