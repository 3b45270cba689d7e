/*
 * Holds one prop item's details for display: what it is, where it came from, whether it is worn,
 * how many remain, when it expires, and the commands for buying or using it. Every field is
 * nullable and defaults to null, so an instance can be built from partial data.
 */
package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command

/**
 * Equality, hashing and copy() cover all constructor fields, and worn is the only var. Changing
 * worn therefore changes the hash, so don't change it while the instance sits in a hash-based set
 * or map key.
 */
data class PropInfo(
    val id: String? = null,
    val propId: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val renderImage: String? = null,
    val type: String? = null,
    val typeName: String? = null,
    val issuerName: String? = null,
    val sourceName: String? = null,
    val issuerIcon: String? = null,
    val wearable: Boolean? = null,
    var worn: Boolean? = null,
    val isForever: Boolean? = null,
    val stockUnit: String? = null,
    val remainCount: Int? = null,
    val expiredTime: String? = null,
    val remainTimeShowText: String? = null,
    val abbreviatedCount: String? = null,
    val expired: Boolean? = null,
    val expiringSoon: Boolean? = null,
    val categoryName: String? = null,
    val introduction: String? = null,
    val gotSource: String? = null,
    val buyCommand: Command? = null,
    val useCommand: Command? = null,
    val buyable: String? = null,
    val useable: String? = null,
    val cantBuyReason: String? = null,
    val cantUseReason: String? = null,
    val renderStyle: RenderStyle? = null,
    val useConfirmTips: String? = null,
    val useType: String? = null
)
