/*
 * Click handler that sets the shared showPriceDetail state to true.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.runtime.MutableState

private class PriceDetailClick(private val showPriceDetail: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPriceDetail.value = true
    }

}
