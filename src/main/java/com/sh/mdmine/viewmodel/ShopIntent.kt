/*
 * Declares the shop screen's intents: one template request.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class ShopIntent {
    /**
     * 请求模板数据
     */
    data object GetTemplate : IUiIntent
}
