package com.sh.core.flowbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Process-wide event bus. Events are matched by name only (see BaseEventBusKey); the payload is
 * any value. Each name has two flows: a plain one that reaches only observers active at the time
 * of posting, and a sticky one that also hands its latest value to observers that start later.
 */
object FlowBus {
    /**
     * The bus itself, under both spellings callers use.
     */
    @JvmField
    val instance: FlowBus = this

    fun getInstance(): FlowBus = this

    private val events = ConcurrentHashMap<String, MutableSharedFlow<Any?>>()
    private val stickyEvents = ConcurrentHashMap<String, MutableSharedFlow<Any?>>()

    // Only delayed posts need a scope; it lives as long as the process.
    private val delayScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Never suspends, so it can be called from any thread or callback. timeMillis > 0 posts after
     * that delay. Every post reaches the plain flow; isSticky also stores it as the name's sticky
     * value.
     */
    fun <T> postEventValue(eventName: String, value: T, timeMillis: Long = 0L, isSticky: Boolean = false) {
        if (timeMillis > 0) {
            delayScope.launch {
                delay(timeMillis)
                emit(eventName, value, isSticky)
            }
        } else {
            emit(eventName, value, isSticky)
        }
    }

    private fun emit(eventName: String, value: Any?, isSticky: Boolean) {
        flowOf(eventName, false).tryEmit(value)
        if (isSticky) {
            flowOf(eventName, true).tryEmit(value)
        }
    }

    /**
     * Collects until the owner is destroyed. A value that arrives while the owner is below STARTED
     * is held and delivered, in order, once the owner is started again; delivery is on the main
     * thread.
     */
    @PublishedApi
    internal fun observe(owner: LifecycleOwner, eventName: String, isSticky: Boolean, onReceived: (Any?) -> Unit): Job {
        return owner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            flowOf(eventName, isSticky).collect { value ->
                owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    onReceived(value)
                }
            }
        }
    }

    // DROP_OLDEST keeps tryEmit from ever failing: an observer held below STARTED loses its oldest
    // pending values first once 64 are waiting.
    private fun flowOf(eventName: String, isSticky: Boolean): MutableSharedFlow<Any?> {
        return (if (isSticky) stickyEvents else events).getOrPut(eventName) {
            MutableSharedFlow(
                replay = if (isSticky) 1 else 0,
                extraBufferCapacity = 64,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
        }
    }
}

fun <T> postEventValue(eventName: String, value: T, timeMillis: Long = 0L, isSticky: Boolean = false) {
    FlowBus.postEventValue(eventName, value, timeMillis, isSticky)
}

/**
 * Same post, callable on any receiver (a Context, a scope, a manager...); the receiver plays no
 * part in delivery.
 */
fun <T> Any.postEventValue(eventName: String, value: T, timeMillis: Long = 0L, isSticky: Boolean = false) {
    FlowBus.postEventValue(eventName, value, timeMillis, isSticky)
}

/**
 * The receiver-first form, postEventValue(this, name, value), of the call above.
 */
fun <T> postEventValue(sender: Any, eventName: String, value: T) {
    FlowBus.postEventValue(eventName, value)
}

/**
 * Observes eventName for as long as this owner lives; only payloads of type T reach onReceived,
 * others are skipped. tag, key and eventId are the other names callers give the event name;
 * whichever one is passed is used. isSticky observes the sticky flow, so the last sticky value
 * posted before this call is delivered too.
 */
inline fun <reified T> LifecycleOwner.observeEvent(
    eventName: String = "",
    isSticky: Boolean = false,
    tag: String = eventName,
    key: String = tag,
    eventId: String = key,
    noinline onReceived: (T) -> Unit
): Job = FlowBus.observe(this, eventId, isSticky) { if (it is T) onReceived(it) }

/**
 * Untyped form for callers that give no type: every non-null payload is delivered.
 */
@JvmName("observeAnyEvent")
fun LifecycleOwner.observeEvent(
    eventName: String = "",
    isSticky: Boolean = false,
    tag: String = eventName,
    key: String = tag,
    eventId: String = key,
    onReceived: (Any) -> Unit
): Job = FlowBus.observe(this, eventId, isSticky) { if (it != null) onReceived(it) }
