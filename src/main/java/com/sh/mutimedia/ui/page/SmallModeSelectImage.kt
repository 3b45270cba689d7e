package com.sh.mutimedia.ui.page

/**
 * Adapts onSelectedImage to a one-argument callback bound to a fixed index.
 */
private class SmallModeSelectImage(
    private val onSelectedImage: (Int) -> Unit,
    private val index: Int,
) : (Int) -> Unit {
    // The passed value is ignored; the captured index is reported instead
    override fun invoke(position: Int) {
        onSelectedImage(index)
    }
}
