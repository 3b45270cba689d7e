/*
 * Declares the wallet detail intent that selects a bill direction; null is allowed, matching the
 * state's default.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class WalletDetailIntent {

    // 选择类别
    data class SelectDirection(val direction: Int?) : IUiIntent
}
