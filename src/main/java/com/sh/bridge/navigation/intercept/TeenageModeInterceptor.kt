/*
 * Blocks navigation to listed routes while teenage mode is on, returning a toast result instead of
 * letting the route continue.
 */
package com.sh.bridge.navigation.intercept

import com.sh.bridge.cache.TeenageModeCache
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.NavigationResult
import com.sh.core.base.ToastData

class TeenageModeInterceptor: INavigationInterceptor {

    /**
     * Entries are matched by prefix, so a route with extra path segments or a query after an entry
     * is still blocked.
     */
    private val interceptList = listOf(
        CreateRouteUtils.mall(),
        "/mine/MallDetail",
        "/mine/MapStoreDetail",
        "/mine/MapGoodsDetail",
        CreateRouteUtils.recharge(),
        CreateRouteUtils.knapsack(),
        "/community/ArticleDetail",
    )

    override fun intercept(route: String): NavigationResult {
        if (TeenageModeCache.open()){
            interceptList.forEach {
                if (route.startsWith(it)){
                    return NavigationResult.ShowToast(ToastData.Info("青少年模式下无法使用该功能"))
                }
            }
        }
        // Reached when teenage mode is off or when no entry is a prefix of the route.
        return NavigationResult.Continue
    }
}
