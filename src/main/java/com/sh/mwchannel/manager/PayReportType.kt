/*
 * Kinds of payment event passed to IPayService.report; currently only recharge.
 */
package com.sh.mwchannel.manager

enum class PayReportType {
    /**
     * 充值
     */
    RECHARGE
}
