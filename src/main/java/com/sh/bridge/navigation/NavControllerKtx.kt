/*
 * Extensions on NavController: one sends every navigate through NavigationManager.checkNavigation
 * first, and the other reports whether the current destination is a login-related screen.
 */
package com.sh.bridge.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.sh.core.flowbus.postEventValue

fun NavController.navigateWithIntercept(
    route: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // On Continue the navigation goes ahead with the original options and extras; on ShowToast
    // nothing is navigated and result.info is posted as a Base.ShowToast event instead.
    when (val result = NavigationManager.checkNavigation(route)) {
        is NavigationResult.Continue -> {
            navigate(route, navOptions, navigatorExtras)
        }

        is NavigationResult.ShowToast -> {
            postEventValue(this, "Base.ShowToast", result.info)
        }
    }
}

fun NavController.isIgnoreCheckNewbieGuidePage(): Boolean {
    return when {
        // Prefix matching also counts routes that carry arguments, such as /login/login?x=1; a
        // null destination or route fails every == true test and gives false.
        currentDestination?.route?.startsWith("/login/login") == true -> return true
        currentDestination?.route?.startsWith("/login/h_login") == true -> return true
        currentDestination?.route?.startsWith("channelLogin") == true -> return true
        currentDestination?.route?.startsWith("h_channelLogin") == true -> return true
        currentDestination?.route?.startsWith("/mine/ENTER_INVITATION_CODE_LOGIN") == true -> return true
        else -> false
    }
}
