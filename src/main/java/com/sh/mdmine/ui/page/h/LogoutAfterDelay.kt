/*
 * Waits half a second, then looks up the login entry point from the application's Hilt graph and
 * asks it to log out.
 */
package com.sh.mdmine.ui.page.h

import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import com.sh.core.utils.GlobalApp
import com.sh.mwchannel.di.LoginEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay

suspend fun logoutAfterDelay(activity: ComponentActivity, navHostController: NavHostController) {
    // Because delay suspends, cancelling the calling coroutine within these 500 ms skips the
    // logout.
    delay(500)
    EntryPointAccessors.fromApplication(
        GlobalApp.get(),
        LoginEntryPoint::class.java
    ).loginEntryPoint().logout(activity,navHostController)
}
