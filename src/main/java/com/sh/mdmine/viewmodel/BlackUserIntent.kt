/*
 * Declares CancelBlack, a UI intent that carries an integer index.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class BlackUserIntent {
    data class CancelBlack(val index: Int) : IUiIntent
}
