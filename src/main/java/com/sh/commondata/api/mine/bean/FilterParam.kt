/*
 * Pairs a required field name with an optional typed value.
 */
package com.sh.commondata.api.mine.bean

data class FilterParam<T>(
    val field: String,
    val value: T? = null,
)
