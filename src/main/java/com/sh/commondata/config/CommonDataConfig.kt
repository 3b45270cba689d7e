/*
 * Decides whether the running app is the author app by comparing package names.
 */
package com.sh.commondata.config

import com.sh.core.utils.GlobalApp

object CommonDataConfig {
    private const val AUTHOR_APP_PACKAGE_NAME = "com.sh.authorapp"
    
    val isAuthorApp: Boolean
        get() = GlobalApp.get().packageName == AUTHOR_APP_PACKAGE_NAME
    
}
