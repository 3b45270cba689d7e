package com.sh.commondata.api.community.bean

import com.sh.commondata.api.common.bean.Tag

/**
 * Only isLiked and likeCount are var, so they can change after creation. equals and hashCode
 * include them, so changing either while the object is a hash key or set member breaks lookups.
 * Every property is nullable and defaults to null, so even counts and flags need null checks.
 * isFollowingAuthor is an Int, not a Boolean.
 */
data class ArticleInfo(
    val id: String? = null,                 // 帖子id
    val coverImageUrl: String? = null,      // 封面图
    val contentText: String? = null,        // 内容(文本)
    val contentHtml: String? = null,        // 内容(Html文本)
    val icon: String? = null,               // 图标(头像)
    var isLiked: Boolean? = null,           // 是否已点赞
    var likeCount: Int? = null,             // 点赞数
    val commentCount: Int? = null,          // 评论数
    val source: String? = null,             // 来源
    val type: Int? = null,                  // 类型
    val title: String? = null,              // 标题
    val imageUrls: String? = null,          // 内容图片
    val userId: String? = null,             //用户Id
    val coverImage: String? = null,         //上传的图片
    val coverImageBorder: String? = null,
    val name: String? = null,
    val communityName: String? = null,       //小区名称
    val communityId: String? = null,       //小区id
    val mapId: String? = null,       //建筑物id
    val mapCategory: Int? = null,       //建筑物类型
    val communitySection: String? = null,       //小区区域
    val avatarUrl: String? = null,          // 头像
    val nickName: String? = null,           // 昵称
    val isVip: Boolean? = null,             // 是否是VIP
    val isGood: Boolean? = null,            // 是否是精华帖
    val dynamicCount: Int? = null,          // 动态数量
    val followCount: Int? = null,           // 粉丝数量
    val publishTime: Long? = null,        // 发布时间
    val createTime: Long? = null,        // 创建时间

    val ipBelongingPlace: String? = null,  //ip属地
    val status: String? = null,  //状态
    val unPassReason: String? = null,  //未通过原因
    val collectCount: Int? = null,  // 收藏量
    val isCollected: Boolean? = null,  // 是否收藏了
    val level: Int? = null,  // 等级

    val isFollowingAuthor: Int? = null,// 关注用户

    val shareUrl: String? = null,  //分享地址
    val tags: List<Tag>? = null,               // 标签

    )
