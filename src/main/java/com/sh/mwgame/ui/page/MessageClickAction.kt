/*
 * Wraps a no-argument callback as a function object whose invoke just runs messageClick.
 */
package com.sh.mwgame.ui.page

internal class MessageClickAction(
    private val messageClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        messageClick()
    }

}
