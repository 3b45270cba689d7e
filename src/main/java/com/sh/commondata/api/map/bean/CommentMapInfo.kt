/*
 * Carries a map's icon and name; both fields default to null.
 */
package com.sh.commondata.api.map.bean

data class CommentMapInfo(
    val icon: String?=null,
    val mapName: String?=null
)
