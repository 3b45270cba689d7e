/*
 * Payment-report hooks; both overloads default to no-ops, so implementers override only what they
 * use.
 */
package com.sh.mwchannel.manager

interface IPayService {

    /**
     * 上报
     */
    fun report(payType: String, amount: Int?, orderId: String, isSuccess: Boolean) {}

    /**
     * 上报
     */
    fun report(type: PayReportType, orderId: String) {

    }
}
