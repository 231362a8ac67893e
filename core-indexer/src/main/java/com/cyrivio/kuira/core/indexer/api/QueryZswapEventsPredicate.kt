package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Predicate controlling pagination of [queryZswapEvents].
 *
 * Emits the event and returns true if there are
 * more events to fetch (i.e. event.id < event.maxId).
 */
internal suspend fun FlowCollector<RawLedgerEvent>.queryZswapEventsPredicate(event: RawLedgerEvent): Boolean {
    emit(event)
    // Strict less-than: id 9 with maxId 10 continues, while id 10 stops after emitting.
    return event.id < event.maxId
}
