package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent

/**
 * Shared comparator for [queryDustEventsDelta].
 *
 * Events are ordered by their sequential ID.
 */
internal class QueryDustEventsDeltaComparator : Comparator<RawLedgerEvent> {
    /**
     * Ascending by id only; two events with the same id compare as equal.
     */
    override fun compare(a: RawLedgerEvent, b: RawLedgerEvent) =
        compareValues(a.id, b.id)
}
