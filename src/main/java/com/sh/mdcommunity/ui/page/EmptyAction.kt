/*
 * A callback with no arguments that does nothing when invoked.
 */
package com.sh.mdcommunity.ui.page

private object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
