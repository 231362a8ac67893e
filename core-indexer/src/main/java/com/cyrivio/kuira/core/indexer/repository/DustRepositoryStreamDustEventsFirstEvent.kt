/*
 * Returns the flow's first event, or null when the flow completes without emitting any.
 */
package com.cyrivio.kuira.core.indexer.repository

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun Flow<RawLedgerEvent>.firstEvent(): RawLedgerEvent? {
    return firstOrNull()
}
