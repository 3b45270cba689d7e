/*
 * Holds one article record with its community, text, HTML body and image data.
 */
package com.sh.bridge.storage.entity

/**
 * Every field defaults to null, so callers may build a record with only the values they have.
 */
data class Article(
    val id: Int? = null,
    val communityId: String? = null,
    val communityName: String? = null,
    val communityCover: String? = null,
    val title: String? = null,
    val content: String? = null,
    val htmlContent: String? = null,
    val cover: String? = null,
    val images: String? = null,
    val type: String? = null,
    val userId: String? = null,
    val createTime: Long? = null
)
