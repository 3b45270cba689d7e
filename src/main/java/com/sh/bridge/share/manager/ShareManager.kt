/*
 * Logs an incoming WeChat response and hands it to the registry's current strategy; also holds a
 * shared, nullable share callback.
 */
package com.sh.bridge.share.manager

import android.util.Log
import com.sh.bridge.share.strategy.ThirdShareStrategyRegistry

object ShareManager {

    fun handleWxResp(errCode: Int, errStr: String?) {
        Log.d("SHARE", "code=$errCode,str=$errStr")
       ThirdShareStrategyRegistry.strategy.handleWxResp(errCode, errStr)
    }


    var callback: ShareListener? = null
}
