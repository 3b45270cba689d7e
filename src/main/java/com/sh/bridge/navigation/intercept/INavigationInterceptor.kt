/*
 * Contract for checks that let a navigation route proceed or stop.
 */
package com.sh.bridge.navigation.intercept

import com.sh.bridge.navigation.NavigationResult

interface INavigationInterceptor {
    fun intercept(route: String): NavigationResult
}
