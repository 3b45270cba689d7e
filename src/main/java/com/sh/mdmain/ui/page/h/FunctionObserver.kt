/*
 * Wraps a lambda as a LiveData Observer, forwarding each changed value unchanged.
 */
package com.sh.mdmain.ui.page.h

import androidx.lifecycle.Observer

//  为观察者设计回调函数,用于接收观察对象被改变后的回调
class FunctionObserver(val function: (value: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
