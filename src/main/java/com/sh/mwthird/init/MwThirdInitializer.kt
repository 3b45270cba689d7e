/*
 * Runs under androidx.startup to mark Tencent permission as granted and install the default login
 * and share strategies into their registries.
 */
package com.sh.mwthird.init

import android.content.Context
import androidx.startup.Initializer
import com.sh.bridge.manager.third.ThirdLoginStrategyRegistry
import com.sh.bridge.share.strategy.ThirdShareStrategyRegistry
import com.sh.mwthird.login.DefaultThirdLoginStrategy
import com.sh.mwthird.share.DefaultThirdShareStrategy
import com.tencent.tauth.Tencent

class MwThirdInitializer : Initializer<String> {
    override fun create(context: Context): String {
        Tencent.setIsPermissionGranted(true)
        ThirdLoginStrategyRegistry.setStrategy(DefaultThirdLoginStrategy())
        ThirdShareStrategyRegistry.setStrategy(DefaultThirdShareStrategy())
        // The returned string is only the initializer's result value.
        return "MwThirdInitializer"
    }
    /**
     * Declares no other initializers that must run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
