/*
 * Holds the callbacks a caller registers for one API result. Each callback starts as a no-op, so
 * parseData can call all of them without null checks, whether or not the caller set them.
 */
package com.sh.network

class ResultBuilder<T> {
    var onSuccess: (T) -> Unit = {}

    var onSuccessWithTimestamp: (T, Long) -> Unit = { _, _ -> }

    /**
     * Receives the failure code first and the message second, each as a non-null string.
     */
    var onFailed: (String, String) -> Unit = { _, _ -> }

    var onError: (Throwable) -> Unit = {}

    var onComplete: () -> Unit = {}

    // Java-style setters for the callers' `setOnSuccess { }` form; JvmName keeps them apart from the
    // property setters.
    @JvmName("onSuccessBlock") fun setOnSuccess(block: (T) -> Unit) { onSuccess = block }
    @JvmName("onSuccessWithTimestampBlock") fun setOnSuccessWithTimestamp(block: (T, Long) -> Unit) { onSuccessWithTimestamp = block }
    @JvmName("onFailedBlock") fun setOnFailed(block: (String, String) -> Unit) { onFailed = block }
    @JvmName("onErrorBlock") fun setOnError(block: (Throwable) -> Unit) { onError = block }
    @JvmName("onCompleteBlock") fun setOnComplete(block: () -> Unit) { onComplete = block }
}
