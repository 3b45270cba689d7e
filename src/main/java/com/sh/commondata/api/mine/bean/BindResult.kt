package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * 手机号绑定结果: the login data of the bound account.
 */
data class BindResult(
    val token: String? = null,
    val uid: String? = null,
    val accountId: String? = null,
    val verifyState: Boolean? = null,
    val isEnterpriseUser: Boolean? = null,
    val registerTime: String? = null,
    val nickName: String? = null,
    val coverImage: String? = null,
    @SerializedName("gmeUserId")
    val gemUserId: String? = null,
)
