/*
 * Holds two nullable popup flags read from JSON; the key isPopUp maps onto the property isPopup,
 * which is cased differently.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

data class NewbieGuidePopup(

    @field:SerializedName("isPopUp")
	val isPopup: Boolean? = null,

    @field:SerializedName("canShowIgnoreButton")
	val canShowIgnoreButton: Boolean? = null

)
