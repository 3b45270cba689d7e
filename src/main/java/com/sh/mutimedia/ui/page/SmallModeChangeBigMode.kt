/*
 * A function object that calls onChangeBigMode with the index fixed at construction.
 */
package com.sh.mutimedia.ui.page

private class SmallModeChangeBigMode(
    private val onChangeBigMode: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onChangeBigMode(index)
    }
}
