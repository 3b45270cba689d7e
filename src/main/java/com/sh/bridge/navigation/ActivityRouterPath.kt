/*
 * Key strings used with ActivityRouter to register and look up the splash, main and game
 * activities.
 */
package com.sh.bridge.navigation

object ActivityRouterPath {
    /**
     * [SplashActivity]路由路径ID
     * */
    const val SPLASH_ACTIVITY = "SplashActivity"

    /**
     * [MainActivity]路由路径ID
     * */
    const val MAIN_ACTIVITY = "MainActivity"

    /**
     * [GameActivity]路由路径ID
     * */
    const val GAME_ACTIVITY = "GameActivity"
}
