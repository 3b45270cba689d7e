/*
 * Immutable banner record that Gson maps by these exact key names, linking an image and title to a
 * Command target.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("imgUrl")
    val imgUrl: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("targetCommand")
    val targetCommand: Command? = null
)
