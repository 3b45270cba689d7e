/*
 * One FAQ category with nullable id and name, both mutable.
 */
package com.sh.commondata.api.mine.bean

data class FaqTypeInfo(
    /**
     * ID
     */
    var id: String? = null,

    /**
     * 名称
     */
    var name: String? = null
)
