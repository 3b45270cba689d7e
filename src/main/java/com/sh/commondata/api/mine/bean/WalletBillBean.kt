/*
 * Pairs a nullable page of WalletBillData entries with a nullable surplus value.
 */
package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.PageResult

class WalletBillBean {
    var pageList: PageResult<WalletBillData>? = null
    var surplus: Long? = null
}
