/*
 * Holds one user's profile as parsed from JSON, with Gson's SerializedName tying each property to
 * a key of the same name. Every property is nullable and defaults to null, so a key missing from
 * the JSON leaves its property null and callers must null-check before use. The class keeps no
 * logic of its own; it only carries values between parsing and the code that reads them.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality, hashCode and copy cover all properties. isEnterpriseUser is the
 * only var, so it can be reassigned in place after parsing, while other changes need copy.
 */
data class UserInfo(
    @SerializedName("birthday")
    val birthday: Long? = null,
    @SerializedName("coin")
    val coin: Int? = null,
    @SerializedName("coverImage")
    val coverImage: String? = null,
    @SerializedName("coverImageBorder")
    val coverImageBorder: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("isTeenMode")
    val isTeenMode: Boolean? = null,
    @SerializedName("isEnterpriseUser")
    var isEnterpriseUser: Boolean? = null,
    @SerializedName("level")
    val level: Int? = null,
    @SerializedName("member")
    val member: Boolean? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("points")
    val points: Int? = null,
    @SerializedName("qqName")
    val qqName: String? = null,
    @SerializedName("rxCoinBalance")
    val rxCoinBalance: Int? = null,
    @SerializedName("sex")
    val sex: Int? = null,
    @SerializedName("signature")
    val signature: String? = null,
    @SerializedName("ipBelongingPlace")
    val ipBelongingPlace: String? = null,
    @SerializedName("accountId")
    val accountId: String? = null,
    @SerializedName("wxName")
    val wxName: String? = null,
    @SerializedName("fansCount")
    val fansCount: Long? = null,
    @SerializedName("isFollowing")
    val isFollowing: Int? = null,
    @SerializedName("verifiedState")
    val verifiedState: Boolean? = null,
    @SerializedName("adult")
    val adult: Boolean? = null,
    @SerializedName("gmeUserId")
    val gmeUserId: String? = null,
    @SerializedName("starCount")
    val starCount: Long? = null,
    @SerializedName("isSignIn")
    val isSignIn: Boolean? = null,
    @SerializedName("beginnerMapFinished")
    val beginnerMapFinished: Boolean? = null,
    @SerializedName("isShowAuthorCenter")
    val isShowAuthorCenter: Boolean? = null,
)
