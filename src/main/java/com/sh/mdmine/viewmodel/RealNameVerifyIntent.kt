/*
 * Defines the Verify intent, which carries the name, the ID card and a flag to skip navigation.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class RealNameVerifyIntent {

    data class Verify(
        val name: String,
        val idCard: String,
        val skipNavigation: Boolean = false
    ) : IUiIntent

}
