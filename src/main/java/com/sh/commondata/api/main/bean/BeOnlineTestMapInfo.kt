/*
 * Holds one upcoming map entry from getBeOnlineTestMapList, with every field nullable.
 */
package com.sh.commondata.api.main.bean

data class BeOnlineTestMapInfo(
    val estimatedOnlineTime: Long? = null,
    val reserved: Boolean? = null,
    val name: String? = null,
    val icon: String? = null,
    val id: String? = null
)
