/*
 * Holds one book entry's display text and integer counts; every field has a default, and only
 * useCount can change after construction.
 */
package com.sh.commondata.api.map.bean

data class MapEXPBookInfo constructor(
   val id: String? = null,
   val mainPicture: String? = null,
   val name: String? = null,
   val sourceName: String? = null,
   val typeName: String? = null,
   val introduction: String? = null,
   val ownedCount: Int = 0,
   var useCount: Int = 0,
   val exp: Int = 0
)
