package com.sh.network

/**
 * Each callback defaults to a no-op, so callers set only those they need.
 */
class ResultBuilder<T> {
    var onSuccess: (T) -> Unit = {}

    var onSuccessWithTimestamp: (T, Long) -> Unit = { _, _ -> }

    var onFailed: (String, String) -> Unit = { _, _ -> }

    var onError: (Throwable) -> Unit = {}

    var onComplete: () -> Unit = {}
}
