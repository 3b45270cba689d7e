/*
 * Process-wide registry that forwards Application.onCreate to every registered listener in
 * registration order.
 */
package com.sh.mwchannel.manager

import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

object ApplicationLifecycleManager {

    /**
     * A copy-on-write list lets listeners be added or removed during onCreate, while the loop
     * keeps its snapshot.
     */
    private val _interfaces = CopyOnWriteArrayList<ApplicationLifecycleInterface>()

    val interfaces: List<ApplicationLifecycleInterface> get() = _interfaces.toList()

    fun addInterface(applicationLifecycleInterface: ApplicationLifecycleInterface) {
        // addIfAbsent skips an instance already present, so it runs once per dispatch.
        _interfaces.addIfAbsent(applicationLifecycleInterface)
    }

    fun removeInterface(applicationLifecycleInterface: ApplicationLifecycleInterface) {
        _interfaces.remove(applicationLifecycleInterface)
    }

    fun onCreate(application: Application) {
        for (ali in _interfaces) {
            ali.onCreate(application)
        }
    }
}
