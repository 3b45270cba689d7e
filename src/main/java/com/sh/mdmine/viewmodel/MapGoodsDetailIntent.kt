/*
 * Intents for a map goods detail screen: detail and recommended goods.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class MapGoodsDetailIntent {
    data object GetDetail : IUiIntent
    data object GetRecommendGoods : IUiIntent
}
