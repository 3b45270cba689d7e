package com.sh.commondata.api.mine.bean

/**
 * 充值/兑换结果
 */
class BuyResult {

    // 充值操作信息
    val msg: String? = null
}
