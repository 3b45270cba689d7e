/*
 * Wraps a thrown error as a response with no data or code.
 */
package com.sh.network.entity

data class ApiErrorResponse<T>(val throwable: Throwable):ApiResponse<T>(error = throwable)
