/*
 * Wraps a downstream flow collector so each value it emits is forwarded inside a fixed coroutine
 * context. The context, the thread-context element computed once at construction, and a forwarding
 * lambda are all handed to callInContext on every emit.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector
import threading.ThreadContexts
import kotlin.coroutines.CoroutineContext

/**
 * Collector that passes every value on to [downstream] while running inside [emitContext].
 */
class ContextCollector<T>(
    downstream: FlowCollector<T>,
    emitContext: CoroutineContext
) : FlowCollector<T> {
    private val context = emitContext
    private val collectAction: suspend (T) -> Unit = { value: T -> downstream.emit(value) }
    private val threadState = ThreadContexts.threadContextElement(emitContext)

    override suspend fun emit(value: T) = callInContext(context, value, threadState, collectAction)
}
