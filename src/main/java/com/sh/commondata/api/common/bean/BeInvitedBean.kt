/*
 * Immutable record of one invitation, grouping map identity and package fields with inviter
 * details and flags; every field is nullable and defaults to null.
 */
package com.sh.commondata.api.common.bean

data class BeInvitedBean(
    val mapId: String? = null,
    val versionNum: String? = null,
    val mapZipPath: String? = null,
    val mapNo: String? = null,
    val size: Long? = null,
    val isTestMap: Boolean? = null,
    val inviterName: String? = null,
    val inviterCoverImage: String? = null,
    val name: String? = null,
    val advertiseImg: String? = null,
    val code: String? = null,
    val autoReady: Boolean? = null
)
