/*
 * Maps route path strings to Activity classes. register overwrites any class already stored for
 * the same path, and getActivity returns null for a path that was never registered.
 */
package com.sh.bridge.navigation

object ActivityRouter {
    /**
     * 类路径映射
     * */
    private val routerMap = mutableMapOf<String, Class<*>>()

    /**
     * 注册路径对应的Activity
     * */
    fun register(path: String, clazz: Class<*>) {
        routerMap[path] = clazz
    }

    /**
     * 获取路径对应的Activity
     * */
    fun getActivity(path: String): Class<*>? {
        return if (routerMap.containsKey(path)) routerMap[path] else null
    }
}
