/*
 * Result of a navigation check: either Continue, or ShowToast carrying ToastData.
 */
package com.sh.bridge.navigation

import com.sh.core.base.ToastData

sealed class NavigationResult {
    data object Continue : NavigationResult()
    data class ShowToast(val info: ToastData) : NavigationResult()
}
