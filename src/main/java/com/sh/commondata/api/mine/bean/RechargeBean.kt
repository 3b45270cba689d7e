/*
 * A mutable holder whose single nullable order id stays null until it is assigned.
 */
package com.sh.commondata.api.mine.bean

class RechargeBean {
    var unifyPayOrderId: String? = null
}
