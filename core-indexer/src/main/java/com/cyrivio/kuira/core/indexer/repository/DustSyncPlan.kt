package com.cyrivio.kuira.core.indexer.repository

/**
 * How a Dust sync proceeds relative to the indexer's tip and the locally stored cursor.
 *
 *  - REORG:  the chain moved below the cursor; reset and sync in full.
 *  - AT_TIP: nothing new since the cursor.
 *  - DELTA:  replay only the events since the cursor.
 */
enum class DustSyncPlan { REORG, AT_TIP, DELTA }
