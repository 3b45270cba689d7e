/*
 * Holds RefreshCoin, which implements IUiIntent, not this sealed class.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class H_MallTitleMoneyIntent {
    data object RefreshCoin:IUiIntent
}
