package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command

/**
 * 兑换一键使用结果
 */
data class BuySuccessResult(
    val gotoUseCommand: Command? = null
)
