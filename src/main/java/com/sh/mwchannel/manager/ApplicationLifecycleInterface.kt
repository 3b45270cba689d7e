/*
 * Hook that ApplicationLifecycleManager.onCreate calls with the Application on each registered
 * listener.
 */
package com.sh.mwchannel.manager

import android.app.Application

interface ApplicationLifecycleInterface {
    fun onCreate(application: Application)
}
