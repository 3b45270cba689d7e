/*
 * Holds a tag's name, code and title, each null unless given.
 */
package com.sh.commondata.api.map.bean

data class FindMapTagInfo(
    val name: String?=null,
    val code: String?=null,
    val title: String?=null
)
