/*
 * Describes one reward entry, goods or points, whose nullable fields all default to null;
 * emptiness is judged by the id alone.
 */
package com.sh.commondata.api.mine.bean

import androidx.annotation.Keep

@Keep
data class TreasureRewardItem(
    val itemId: String? = null, //商品或者积分的ID
    val itemName: String? = null, //商品或者积分的名称
    val itemImg: String? = null, //商品或者积分的图片
    val rewardCount: Int? = null, //商品或者积分的数量
    val rewardLevel: Int? = null, //商品或者积分的等级
    val owned: Boolean? = null, //商品是否已经获得
    val isNew: Boolean? = null, //商品是否是新的
    val compensationPoints: String? = null, //商品都兑换的积分
    val mapName: String? = null, //商品所属的地图名称
    val detail: String? = null, //商品的具体描述
    val type: Int? = null,
    val typeName: String? = null, //商品类型名称
    val consumeType: Int? = null,
) {
    /**
     * Only itemId is checked, so an entry with a name but no id still counts as empty.
     */
    fun isEmpty(): Boolean {
        return itemId == null
    }

    companion object {
        /**
         * All fields null, so isEmpty() returns true for it.
         */
        val empty = TreasureRewardItem()
    }
}
