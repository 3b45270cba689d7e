/*
 * Collects RouteRegistrar instances in registration order, skipping any already present by equals,
 * and exposes them as a read-only view.
 */
package com.sh.bridge.navigation

object RouteRegistry {
    private val _registrars = mutableListOf<RouteRegistrar>()
    val registrars: List<RouteRegistrar> = _registrars

    fun register(registrar: RouteRegistrar) {
        if (!_registrars.contains(registrar)) {
            _registrars.add(registrar)
        }
    }
}
