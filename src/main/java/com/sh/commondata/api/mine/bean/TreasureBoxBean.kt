/*
 * Holds a box config list and preference flag; both start null and are read-only outside.
 */
package com.sh.commondata.api.mine.bean

/**
 * 宝箱
 */
class TreasureBoxBean() {

    // 宝箱配置列表
    var boxInfoList: List<BoxInfo>? = null
        private set

    // 偏好
    var preference: Boolean? = null
        private set
}
