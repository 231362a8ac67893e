/*
 * Collector for delta dust streams. DustRepository.streamDustEvents hands it the temp-file writer
 * and two Ref holders, then reads the holders after collect ends to learn the event count and the
 * last id. The end is signalled by throwing StreamingCompleteSignal, which that caller catches; a
 * stream that ends before maxId just returns from collect.
 */
package com.cyrivio.kuira.core.indexer.repository

import android.util.Log

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent

import java.io.BufferedWriter

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes streamed ledger events to the writer, reports progress and signals completion when the stream is done.
 *
 * @param writer Buffered writer receiving event hex values.
 * @param latestEventId Mutable holder for the last processed event id.
 * @param totalEvents Mutable holder for the total number of processed events.
 * @param onProgress Optional callback invoked with event counts and max id.
 */
internal class DeltaProgressEventCollector(
    private val writer: BufferedWriter,
    private val latestEventId: Ref.LongRef,
    private val totalEvents: Ref.IntRef,
    private val onProgress: (suspend (Int, Int) -> Unit)?,
) : FlowCollector<RawLedgerEvent> {

    /**
     * Writes an event and updates progress signals.
     *
     * @param event Incoming ledger event.
     */
    override suspend fun emit(event: RawLedgerEvent) {
        writer.write(event.rawHex)
        // Each event ends with a line break, one hex value per line.
        writer.newLine()
        // Set before the completion check, so the last id survives the thrown signal.
        latestEventId.element = event.id
        // Counted after the write, so the count matches the number of lines written.
        totalEvents.element++

        if (totalEvents.element % 5000 == 0) {
            // Only every 5000th event logs and reports, e.g. counts 5000 and 10000.
            Log.d(
                "DustRepository",
                "Streaming progress: ${totalEvents.element} events (id=${latestEventId.element}/${event.maxId})",
            )
            // Long maxId is narrowed to Int and wraps past Int.MAX_VALUE.
            onProgress?.invoke(totalEvents.element, event.maxId.toInt())
        }

        // The final event is already written when this throw ends the stream.
        if (event.id >= event.maxId) {
            // Any other exception passes through the caller's catch, which only swallows this
            // signal.
            throw DustRepository.StreamingCompleteSignal()
        }
    }
}
