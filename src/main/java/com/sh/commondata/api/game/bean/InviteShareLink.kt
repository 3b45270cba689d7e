/*
 * Immutable share-content holder; every field is nullable and defaults to null, so any may be
 * omitted.
 */
package com.sh.commondata.api.game.bean

data class InviteShareLink(

    /**
     * 分享Icon
     */
    val icon: String? = null,

    /**
     * 分享标题
     */
    val title: String? = null,

    /**
     * 分享文案
     */
    val message: String? = null,

    /**
     * 分享链接
     */
    val h5Url: String? = null,
)
