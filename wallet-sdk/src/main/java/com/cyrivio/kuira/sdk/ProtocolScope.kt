/*
 * Lets a protocol body halt at a named step. The implementation's suspendAt throws
 * ProtocolSuspendSignal carrying the step name, which keeps its Nothing return type true and means
 * no code after the call runs.
 */
package com.cyrivio.kuira.sdk

/** What a protocol body run by [MidnightSdk.runProtocol] can do. */
interface ProtocolScope {
    val protocolNonce: String

    /** Stops the run here until [stepName] can go on; [MidnightSdk.runProtocol] answers the step. */
    fun suspendAt(stepName: String): Nothing
}

internal class ProtocolScopeImpl(
    override val protocolNonce: String,
    val defaultTimeoutMs: Long,
    val retryIntervalMs: Long,
) : ProtocolScope {
    override fun suspendAt(stepName: String): Nothing = throw ProtocolSuspendSignal(stepName)
}

/** Thrown by [ProtocolScope.suspendAt]; ends the run at its first suspension. */
internal class ProtocolSuspendSignal(val stepName: String) : Exception("Protocol suspended at $stepName")
