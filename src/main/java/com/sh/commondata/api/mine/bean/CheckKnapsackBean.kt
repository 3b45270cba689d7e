package com.sh.commondata.api.mine.bean

/**
 * Description: 用于检测背包内是否含有道具
 */
class CheckKnapsackBean {
    /**
     * 是否含有道具
     */
    var hasProp: Boolean = false
}
