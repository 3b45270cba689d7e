/*
 * Gson model of one feedback record, each property bound by @SerializedName to the same-named JSON
 * key, so renaming a property keeps the wire format.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable with null defaults, so missing keys leave null; createTime is a Long
 * while endTime is a String.
 */
data class FeedbackHistory(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("contactInfo")
    val contactInfo: String? = null,
    @SerializedName("endTime")
    val endTime: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("state")
    val state: Int? = null,
    @SerializedName("customerId")
    val customerId: String? = null,
    @SerializedName("customerName")
    val customerName: String? = null,
    @SerializedName("parentId")
    val parentId: String? = null,
    @SerializedName("isReplied")
    val isReplied: Int? = null,
    @SerializedName("isCustomer")
    val isCustomer: Int? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("subType")
    val subType: Int? = null,
    @SerializedName("createTime")
    val createTime: Long? = null,
    @SerializedName("isViewed")
    val isViewed: Int? = null,
    @SerializedName("advertiseMediaFiles")
    val advertiseMediaFiles: List<String>? = null,
)
