package com.cyrivio.kuira.sdk

import kotlin.jvm.internal.Ref

/**
 * Drives a [ProtocolScopeImpl] to its first suspension point.
 *
 * Mutates [awaiting] so the caller's outer scope reflects the
 * suspended step name when the body throws [ProtocolSuspendSignal].
 */
internal class ProtocolRunner(
    private val id: String,
    private val block: suspend ProtocolScope.() -> Unit,
    private val awaiting: Ref.ObjectRef<String?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val scope = ProtocolScopeImpl(
            protocolNonce = id,
            defaultTimeoutMs = 30_000L,
            retryIntervalMs = 2_000L,
        )
        // A suspend signal ends the run normally; any other exception propagates to the caller.
        try {
            scope.block()
        } catch (signal: ProtocolSuspendSignal) {
            // If the body finishes without suspending, awaiting keeps its earlier value.
            awaiting.element = signal.stepName
        }
    }
}
