/*
 * Maps a JSON entry with icon, name and command, and Gson reads the "name" key into title.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName
import com.sh.commondata.api.common.bean.Command

data class Diamond(
    @SerializedName("icon")
    val icon:String?=null,
    @SerializedName("name")
    val title:String?=null,
    @SerializedName("command")
    val command: Command? = null
)
