package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent

/**
 * Shared comparator for [queryZswapEvents].
 *
 * Events are ordered by their sequential ID.
 */
internal class QueryZswapEventsComparator : Comparator<RawLedgerEvent> {
    /**
     * Ascending id order; events with equal ids tie regardless of raw.
     */
    override fun compare(a: RawLedgerEvent, b: RawLedgerEvent) =
        compareValues(a.id, b.id)
}
