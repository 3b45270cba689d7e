/*
 * Holds a replaceable provider for the engine version header value; until one is set it yields an
 * empty string.
 */
package com.sh.commondata.net

object HeaderConfig {
    private var engineVersionProvider: () -> String = { "" }

    fun setEngineVersionProvider(provider: () -> String) {
        engineVersionProvider = provider
    }

    val engineVersion: String
        get() = engineVersionProvider()
}
