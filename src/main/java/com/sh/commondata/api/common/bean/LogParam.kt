/*
 * Holds two required strings, a map id and a page type.
 */
package com.sh.commondata.api.common.bean

data class LogParam (
    val mapId: String,
    val pageType: String,
)
