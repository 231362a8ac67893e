package com.cyrivio.kuira.core.indexer.repository

import android.util.Log

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent

import java.io.BufferedWriter

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes streamed ledger events to the writer and reports sync progress.
 *
 * @param writer Buffered writer receiving event hex values.
 * @param latestEventId Mutable holder for the last processed event id.
 * @param totalEvents Mutable holder for the total number of processed events.
 * @param onProgress Optional callback invoked with event counts and max id.
 */
internal class ProgressEventCollector(
    private val writer: BufferedWriter,
    private val latestEventId: Ref.LongRef,
    private val totalEvents: Ref.IntRef,
    private val onProgress: (suspend (Int, Int) -> Unit)?,
) : FlowCollector<RawLedgerEvent> {

    /**
     * Persists one event, updates progress counters, and signals when streaming is complete.
     *
     * @param nextEvent Incoming ledger event.
     */
    override suspend fun emit(nextEvent: RawLedgerEvent) {
        writer.write(nextEvent.rawHex)
        // One hex value per line, so readers can split events by line.
        writer.newLine()
        // Updated before the completion check, so the holder keeps the final id when the signal is
        // thrown.
        latestEventId.element = nextEvent.id
        totalEvents.element++

        if (totalEvents.element % 5000 == 0) {
            // Runs only at counts 5000, 10000 and so on.
            Log.d(
                "DustRepository",
                "Streaming progress: ${totalEvents.element} events (id=${latestEventId.element}/${nextEvent.maxId})",
            )
            // maxId is narrowed to Int; values above Int.MAX_VALUE wrap.
            onProgress?.invoke(totalEvents.element, nextEvent.maxId.toInt())
        }

        // The event reaching maxId is written first; the throw then stops collection.
        if (nextEvent.id >= nextEvent.maxId) {
            throw DustRepository.StreamingCompleteSignal()
        }
    }
}
