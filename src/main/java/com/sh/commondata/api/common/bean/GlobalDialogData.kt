/*
 * Holds a dialog's visibility, texts, dismiss rules and optional confirm and cancel callbacks;
 * only isShow lacks a default.
 */
package com.sh.commondata.api.common.bean

data class GlobalDialogData(
    var isShow: Boolean,
    var title: String = "",
    var message: String = "",
    var confirmText: String = "",
    var cancelText: String = "",
    var dismissOnBackPress: Boolean = true,
    var dismissOnClickOutside: Boolean = true,
    var onConfirm: (() -> Unit)? = null,
    val onCancel: (() -> Unit)? = null,
)
