package com.sh.core.flowbus

import android.app.Application

/**
 * Called from Application.onCreate so the bus exists before the first page posts or observes; the
 * bus is process-wide and keeps no reference to the application.
 */
object FlowBusInitializer {
    fun init(application: Application) {
        FlowBus.getInstance()
    }
}
