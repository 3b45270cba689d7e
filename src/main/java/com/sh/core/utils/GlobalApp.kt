/*
 * Holds the process-wide Application that init sets, along with two launch strings that any caller
 * can read or replace.
 */
package com.sh.core.utils

import android.app.Application

object GlobalApp {

    var gameLaunchMapId: String? = null
    var gameLaunchJson: String? = null

    /**
     * Reading this before init throws UninitializedPropertyAccessException, and EmulatorUtils'
     * package lookups depend on it being set.
     */
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
    }

    // Java-style accessors for callers that use that form.
    @JvmName("applicationOf") fun getApplication(): Application = application
    @JvmName("gameLaunchJsonOf") fun setGameLaunchJson(json: String?) { gameLaunchJson = json }
    @JvmName("gameLaunchMapIdOf") fun setGameLaunchMapId(mapId: String?) { gameLaunchMapId = mapId }

    fun get(): Application {
        return application
    }
}
