/*
 * Gson-parsed related goods entry; every field is nullable and stays null when its JSON key is
 * missing.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class MapGoodsRelated(

    @SerializedName("price") val price: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("onSelected") val onSelected: Int? = null,
    @SerializedName("id") val id: String? = null,

    )
