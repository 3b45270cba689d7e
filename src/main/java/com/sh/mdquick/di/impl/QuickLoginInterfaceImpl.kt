/*
 * Routes login and logout requests to the QuickSDK User singleton, but only once the channel SDK
 * reports successful initialization. Each action launches a coroutine in the activity's
 * lifecycleScope, collects ChannelSdkInitState.isInitSuccess(), and on the first true value makes
 * its SDK call and then cancels itself. The device-conflict, token-expiry and account-cancellation
 * paths all end in the same logout call.
 */
package com.sh.mdquick.di.impl

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import com.quicksdk.User
import com.sh.mwchannel.ChannelSdkInitState
import com.sh.mwchannel.inter.LoginInterface
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Singleton
class QuickLoginInterfaceImpl @Inject constructor(

) : LoginInterface {

    override fun start(activity: ComponentActivity, forActivityResult: (Intent) -> Unit) {

    }

    override fun login(activity: ComponentActivity, navHostController: NavHostController) {
        // Because the coroutine belongs to the activity's lifecycle, it stops if the activity is
        // destroyed before initialization succeeds, and login is never called.
        activity.lifecycleScope.launch {
            ChannelSdkInitState.isInitSuccess().collect {
                // False emissions are skipped, so the call waits until the SDK reports it is
                // ready.
                if (it) {
                    User.getInstance().login(activity)
                    // Cancelling after the first true value stops any later true emission from
                    // triggering a second login.
                    cancel()
                }
            }
        }
    }

    override fun logout(activity: ComponentActivity, navHostController: NavHostController) {
        activity.lifecycleScope.launch {
            ChannelSdkInitState.isInitSuccess().collect {
                if (it) {
                    User.getInstance().logout(activity)
                    cancel()
                }
            }
        }
    }

    override fun tokenAnotherDevice(activity: ComponentActivity, navHostController: NavHostController) {
        activity.lifecycleScope.launch {
            ChannelSdkInitState.isInitSuccess().collect {
                if (it) {
                    User.getInstance().logout(activity)
                    cancel()
                }
            }
        }
    }

    override fun tokenExpired(activity: ComponentActivity, navHostController: NavHostController) {
        activity.lifecycleScope.launch {
            ChannelSdkInitState.isInitSuccess().collect {
                if (it) {
                    User.getInstance().logout(activity)
                    cancel()
                }
            }
        }
    }

    override fun cancelAccount(activity: ComponentActivity, navHostController: NavHostController) {
        activity.lifecycleScope.launch {
            ChannelSdkInitState.isInitSuccess().collect {
                if (it) {
                    User.getInstance().logout(activity)
                    cancel()
                }
            }
        }
    }
}
