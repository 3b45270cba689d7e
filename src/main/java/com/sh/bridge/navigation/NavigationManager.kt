/*
 * Runs a route through an ordered list of interceptors, starting with a TeenageModeInterceptor,
 * and returns the first result that is not Continue, or Continue when every interceptor lets it
 * pass.
 */
package com.sh.bridge.navigation

import com.sh.bridge.navigation.intercept.INavigationInterceptor
import com.sh.bridge.navigation.intercept.TeenageModeInterceptor

object NavigationManager {
    private val interceptors = mutableListOf<INavigationInterceptor>(TeenageModeInterceptor())

    fun checkNavigation(route: String): NavigationResult {
        for (interceptor in interceptors) {
            val result = interceptor.intercept(route)
            if (result != NavigationResult.Continue) {
                return result
            }
        }
        return NavigationResult.Continue
    }
}
