/*
 * Holds a user signature and room id, both optional and nullable.
 */
package com.sh.commondata.api.common.bean

data class GmeInfo(
    var userSig: String?=null,
    var roomId: String? = null,
)
