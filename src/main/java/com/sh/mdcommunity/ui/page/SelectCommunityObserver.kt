/*
 * Wraps a plain function as a LiveData Observer that forwards each changed value to it. Equality
 * and hash code follow the wrapped function, so two wrappers around the same function count as one
 * observer. Because of this, a removal call can find the instance that was registered.
 */
package com.sh.mdcommunity.ui.page

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * @Description : 将函数适配为 Observer
 */
internal class SelectCommunityObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Another Observer that is also a FunctionAdapter is equal when its delegate equals this one,
     * and anything else is unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Hash uses the delegate's hash, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
