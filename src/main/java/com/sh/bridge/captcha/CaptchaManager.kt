/*
 * Queues requests that were interrupted by a captcha and serves them first in, first out.
 * nextRequest waits 500 ms in the head request's scope and then posts a "Base.ShowCaptcha" event
 * carrying its captcha info, leaving it queued. reRequest replays the head through
 * RequestScopeHelper and then dequeues it. removeRequest drops the head without replaying it.
 */
package com.sh.bridge.captcha

import android.util.Log
import com.sh.bridge.net.RequestScopeHelper
import com.sh.core.flowbus.postEventValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

object CaptchaManager {

    private val requests = mutableListOf<CaptchaRequest<Any>>()

    fun <T> addCaptchaRequest(request: CaptchaRequest<T>){
        // The cast is unchecked; generics are erased, so it always succeeds at runtime.
        requests.add(request as CaptchaRequest<Any>)
    }

    fun reRequest(){
        Log.e("TAG", "request="+requests.size)
        if (requests.isNotEmpty()){
            val request = requests[0]
            RequestScopeHelper.request(
                request.coroutineScope,
                request.requestBlock,
                request.needShowErrorToast, listenerBuilder = request.listenerBuilder
            )
            // Dequeued only after the replay has been handed to RequestScopeHelper.
            requests.removeAt(0)
        }
    }

    fun nextRequest(){
        Log.e("TAG", "nextRequest======" )
        if (requests.isNotEmpty()){
            val request = requests[0]
            request.coroutineScope.launch {
                delay(500.milliseconds)
                postEventValue(this, "Base.ShowCaptcha", request.captchaInfo)
            }
        }
    }


    fun removeRequest(){
        if (requests.isNotEmpty()){
            requests.removeAt(0)
        }
    }

}
