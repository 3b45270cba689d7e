/*
 * Request body for login, in which every field defaults to null so callers name only the values
 * they have; as a data class, it compares all fields for equality.
 */
package com.sh.mdquick.api.bean

data class LoginParam(
    val token: String? = null,

    val uid: String? = null,

    val userName: String? = null,

    val age: String? = null,

    val realName: String? = null,

    val extra: String? = null,

    val channelToken: String? = null,

    val platformUsername: String? = null,

    val platformUid: String? = null,

    val platformPassword: String? = null,

    val platformStatus: String? = null,

    val stopCreateTime: String? = null,

    val isStopCreateRole: Boolean? = null,
    val isQGPay: Boolean? = null
)
