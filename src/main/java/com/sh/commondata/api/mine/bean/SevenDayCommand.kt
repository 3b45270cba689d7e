/*
 * Pairs a command type with free-form JSON parameters, both nullable.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.JsonObject

data class SevenDayCommand(
    val type: String? = null,
    val params: JsonObject? = null
) {

}
