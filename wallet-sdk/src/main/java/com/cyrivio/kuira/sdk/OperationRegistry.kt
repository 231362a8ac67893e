/*
 * Tracks wallet operations in three state flows. run adds an entry to the active list and runs the
 * block. In its finally step it removes that entry and appends one outcome, so every call leaves
 * exactly one outcome whatever the block does. needsAttention only appends; in this class the
 * outcome and attention lists only grow.
 */
package com.cyrivio.kuira.sdk

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The wallet's in-flight operations: each [run] is listed in [active] while it runs, then leaves
 * its [OperationOutcome] in [outcomes].
 */
class OperationRegistry {
    /**
     * One counter serves both operations and attention items, so their ids never collide; the
     * first id is 1.
     */
    private val nextId = AtomicLong()
    private val _active = MutableStateFlow<List<ActiveOperation>>(emptyList())
    private val _outcomes = MutableStateFlow<List<OperationOutcome>>(emptyList())
    private val _attention = MutableStateFlow<List<OperationAttention>>(emptyList())

    val active: StateFlow<List<ActiveOperation>> = _active.asStateFlow()

    val outcomes: StateFlow<List<OperationOutcome>> = _outcomes.asStateFlow()

    /** Operations that wait for the user. */
    val attention: StateFlow<List<OperationAttention>> = _attention.asStateFlow()

    /**
     * Runs [block] as one operation of [descriptor]; [txHashOf] names the transaction of its
     * result for the outcome. The block's result or exception passes through.
     */
    suspend fun <T> run(
        descriptor: OperationDescriptor,
        txHashOf: (T) -> String? = { null },
        block: suspend () -> T,
    ): T {
        val id = nextId.incrementAndGet()
        _active.update { it + ActiveOperation(id, descriptor.kind, descriptor.label, contentIntent = descriptor.contentIntent) }
        // Failed is the default, so an exception from block other than cancellation is recorded as
        // Failed.
        var status = OperationTerminalStatus.Failed
        var txHash: String? = null
        try {
            return block().also {
                status = OperationTerminalStatus.Succeeded
                txHash = txHashOf(it)
            }
        } catch (e: CancellationException) {
            // Rethrown so the coroutine's cancellation still reaches the caller.
            status = OperationTerminalStatus.Cancelled
            throw e
        } finally {
            // update retries atomically, so concurrent runs don't lose each other's entries;
            // removing by id leaves other operations listed.
            _active.update { list -> list.filterNot { it.id == id } }
            _outcomes.update {
                it + OperationOutcome(id, descriptor.kind, descriptor.label, descriptor.completionLabel, status, txHash, descriptor.contentIntent)
            }
        }
    }

    /** Lists an operation of [kind] that needs the user, e.g. a protocol waiting at a step. */
    internal fun needsAttention(kind: OperationKind, title: String, body: String?) {
        _attention.update { it + OperationAttention(nextId.incrementAndGet(), kind, title, body) }
    }
}
