package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shared predicate for [queryDustEventsDelta].
 *
 * Emits the event and returns true if there are more events to fetch
 * (i.e. event.id < event.maxId).
 */
internal suspend fun FlowCollector<RawLedgerEvent>.queryDustEventsDeltaPredicate(event: RawLedgerEvent): Boolean {
    // Emitted before the check, so the last event (id equal to maxId) still reaches collectors.
    emit(event)
    return event.id < event.maxId
}
