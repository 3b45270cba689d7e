/*
 * Pairs a nullable count with a nullable amount; both are mutable vars that default to null.
 */
package com.sh.commondata.api.mine.bean

data class RecommendAmount(
    var count: Int? = null,
    var amount: Double? = null,
)
