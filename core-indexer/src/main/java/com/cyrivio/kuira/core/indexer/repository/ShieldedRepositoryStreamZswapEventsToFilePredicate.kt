/*
 * Emits an event and returns true while its id is below maxId, so streaming stops after the maxId
 * event.
 */
package com.cyrivio.kuira.core.indexer.repository

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<RawLedgerEvent>.streamZswapEventsToFilePredicate(
    event: RawLedgerEvent,
): Boolean {
    emit(event)
    // Emits first, so the event with id equal to maxId is kept.
    return event.id < event.maxId
}
