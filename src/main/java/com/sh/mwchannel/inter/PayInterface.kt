/*
 * Payment contract: pay takes a PayConfig, and aliPayAuth returns null unless an implementation
 * overrides it.
 */
package com.sh.mwchannel.inter

import android.app.Activity
import androidx.navigation.NavHostController

interface PayInterface {
    /**
     * 支付
     */
    fun pay(activity: Activity, navHostController: NavHostController,payConfig: PayConfig)

    suspend fun aliPayAuth(activity: Activity, authInfo: String?): String? {
        return null
    }
}
