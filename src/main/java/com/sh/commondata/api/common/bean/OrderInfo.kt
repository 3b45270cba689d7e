package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * 新建订单参数信息
 */
data class OrderInfo(
        @SerializedName("id")
        val id:String?=null,
        @SerializedName("status")
        val status:Int?=null,
        @SerializedName("payTime")
        val payTime:Long?=null,
        @SerializedName("payAmount")
        val payAmount:Double?=null,
        @SerializedName("payChannelGroup")
        val payChannelGroup:String?=null
)
