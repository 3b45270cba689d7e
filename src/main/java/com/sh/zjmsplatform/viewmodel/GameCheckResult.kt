/*
 * Three check outcomes: Idle, Available and NotAvailable.
 */
package com.sh.zjmsplatform.viewmodel

enum class GameCheckResult {
    Idle, Available, NotAvailable,
}
