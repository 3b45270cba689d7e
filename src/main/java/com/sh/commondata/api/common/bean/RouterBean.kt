/*
 * Pairs a route code, empty by default, with optional JSON parameters.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.JsonObject

data class RouterBean (
    var code: String? = "",
    var params: JsonObject? = null,
)
