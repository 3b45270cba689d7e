/*
 * Immutable value holder describing one reward, where every field is nullable and defaults to
 * null, so callers may supply any subset.
 */
package com.sh.commondata.api.common.bean

data class RewardData(
	val count: Int? = null,
	val propUnit: String? = null,
	val name: String? = null,
	val sourceName: String? = null,
	val typeName: String? = null,
	val mainPicture: String? = null,
	val introduction: String? = null,
	val abbreviatedCount: String? = null
)
