package com.sh.core.utils

import android.app.Application

object GlobalApp {

    var gameLaunchMapId: String? = null
    var gameLaunchJson: String? = null

    /**
     * init must run before get(). Reading this earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
    }

    fun get(): Application {
        return application
    }
}
