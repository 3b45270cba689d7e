/*
 * Display states of a QR code, from loading through scanned or error.
 */
package com.sh.mwthird.login

enum class QrCodeState {
    LOADING,
    WAITING_SCAN,
    SCANNED,
    ERROR
}
