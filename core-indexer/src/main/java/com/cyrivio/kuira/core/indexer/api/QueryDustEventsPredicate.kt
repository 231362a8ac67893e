package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shared predicate for [queryDustEvents].
 *
 * Emits the event and returns true if there are more events to fetch
 * (i.e. event.id < event.maxId).
 */
internal suspend fun FlowCollector<RawLedgerEvent>.queryDustEventsPredicate(event: RawLedgerEvent): Boolean {
    emit(event)
    // False once id reaches maxId: id 7 with maxId 7 ends paging after emitting it.
    return event.id < event.maxId
}
