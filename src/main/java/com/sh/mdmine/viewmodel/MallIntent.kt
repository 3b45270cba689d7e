/*
 * Groups two argument-free IUiIntent objects under MallIntent for dispatch to a view model's
 * intent handler.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class MallIntent
{
    data object GetPlatformGoods: IUiIntent

    data object GetMapStores: IUiIntent
}
