/*
 * Maps each exact message class to its renderer; registering a class again replaces it, and
 * subclasses need their own entries.
 */
package com.sh.baseui.toast.compose

// ToastContent 注册表
object ToastContentRegistry {
    private val registry = mutableMapOf<Class<*>, IToastContent>()

    fun <T> register(type: Class<T>, content: IToastContent): ToastContentRegistry {
        registry[type] = content
        return this
    }

    fun <T> getContent(type: Class<T>): IToastContent? = registry[type]
}
