/*
 * Mutable user record whose var fields can be changed in place after construction; every field but
 * one is nullable and starts as null.
 */
package com.sh.commondata.api.common.bean

data class CacheUserInfo(
    var uid: String? = null,
    var accountId: String? = null,
    var verifyState: Boolean? = null,
    var adult: Boolean? = null,
    var registerTime: String? = null,
    var nickName: String? = null,
    var coverImage: String? = null,
    var coverImageBorder: String? = null,
    var member: Boolean? = null,
    var mobile: String? = null,
    var gmeUserId: String? = null,
    var isEnterpriseUser: Boolean = false
)
