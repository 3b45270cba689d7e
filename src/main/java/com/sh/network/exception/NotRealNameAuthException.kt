/*
 * Throwable whose message is a required, non-null String that overrides the nullable inherited
 * message.
 */
package com.sh.network.exception

class NotRealNameAuthException(override val message: String) : Throwable(message)
