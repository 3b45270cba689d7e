/*
 * One FAQ entry with id, title and reply content, all nullable.
 */
package com.sh.commondata.api.mine.bean

data class FaqInfo(
    /**
     * 问题目录
     */
    var title: String? = null,

    /**
     * 回复
     */
    var content: String? = null,

    /**
     * ID
     */
    var id: String? = null
)
