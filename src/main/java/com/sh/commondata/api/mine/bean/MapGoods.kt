package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class MapGoods(

    @SerializedName("consumeType") val consumeType: String? = null,//(string, optional): 额度类型
    @SerializedName("count") val count: Int? = null,//(integer, optional): 库存
    @SerializedName("createTime") val createTime: String? = null,//(string, optional): 创建日期
    @SerializedName("currency") val currency: Int? = null,//(integer, optional): 地图币
    @SerializedName("deleted") val deleted: String? = null,//(string, optional): 是否删除，NO未删除，YES已删除
    @SerializedName("description") val description: String? = null,//(string, optional): 描   述
    @SerializedName("detail") val detail: String? = null,//(object, optional): 详   情
    @SerializedName("id") val id: String? = null,//(string, optional): 商品ID
    @SerializedName("itemId") val itemId: String? = null,//(number,optional):地图额度商品关联物品ID
    @SerializedName("logo") val logo: String? = null,//(string, optional): 图标
    @SerializedName("mapId") val mapId: String? = null,//(string, optional): 商铺ID
    @SerializedName("name") val name: String? = null,//(string, optional): 名 称
    @SerializedName("price") val price: Int? = null,//(integer, optional): 价 格
    @SerializedName("discountPrice") val discountPrice: Int? = null,//(integer, optional): 会员价格
    @SerializedName("rejectReason") val rejectReason: String? = null,//(string, optional): 拒绝原因
    @SerializedName("state") val state: Int? = null,//(boolean, optional): 是否上架
    @SerializedName("type") val type: Int? = null,//(integer, optional): 商品类型，0：虚拟商品  1：实物商品
    @SerializedName("typeName") val typeName: String? = null,//(string, optional): 商品类型名称
    @SerializedName("updatedTime") val updatedTime: String? = null,//(string, optional): 更新日期
    @SerializedName("goodsCount") val goodsCount: Int? = null,//商品CDKey总数
    @SerializedName("forever") val forever: Boolean? = null,//false：一次性消耗 true：不更新


    @SerializedName("isVoucher") val isVoucher: Int? = null,//0:不是兑换券商品 1:是兑换券商品
    @SerializedName("newOnShelf") val newOnShelf: Boolean? = null,//新品

    @SerializedName("vipDiscount") val vipDiscount: Int? = null,//vip优惠

    @SerializedName("mapName") val mapName: String? = null,
    @SerializedName("canBuyByMapScore") val canBuyByMapScore: Boolean? = null,
    @SerializedName("mapScorePrice") val mapScorePrice: Long? = null,

    )
