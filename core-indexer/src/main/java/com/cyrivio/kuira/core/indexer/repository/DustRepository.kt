/*
 * Keeps each address's dust in step with the indexer. syncDustState compares the stored event
 * cursor with the indexer's highest dust event id, picks a plan and streams the missing events
 * into a temp file that DustLocalState replays. State hex and cursor are saved in one edit, and
 * then the token table is rebuilt from the new state, which the balance methods read.
 */
package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.cyrivio.kuira.core.crypto.dust.DustLocalState
import com.cyrivio.kuira.core.indexer.api.IndexerClient
import com.cyrivio.kuira.core.indexer.database.DustDao
import com.cyrivio.kuira.core.indexer.database.DustTokenEntity
import com.cyrivio.kuira.core.indexer.database.UtxoState
import com.cyrivio.kuira.core.indexer.di.DustStateDataStore
import com.cyrivio.kuira.core.indexer.dust.DustBalanceCalculator
import java.io.File
import java.math.BigInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The wallet's dust: the ledger's DustLocalState (stored as hex with the id of the last event it
 * includes), rebuilt from the indexer's dust events, and the dust tokens it owns in [DustDao].
 */
@Singleton
class DustRepository @Inject constructor(
    private val dustDao: DustDao,
    @DustStateDataStore private val dustStateDataStore: DataStore<Preferences>,
    internal val balanceCalculator: DustBalanceCalculator,
    private val indexerClient: IndexerClient,
) {
    /**
     * Brings the address's dust state up to the indexer's tip and returns the plan it followed.
     * [onProgress] gets (events processed, highest event id).
     */
    suspend fun syncDustState(
        address: String,
        dustSeed: ByteArray,
        onProgress: (suspend (Int, Int) -> Unit)? = null,
    ): DustSyncPlan {
        // -1 stands for no cursor, meaning no event has been applied yet.
        val cursor = dustStateDataStore.data.first()[lastEventIdKey(address)] ?: -1L
        // The tip is the maxId carried by the first event of a query from id 0, or -1 when there
        // is none.
        val tip = indexerClient.queryDustEvents(0).firstEvent()?.maxId ?: -1L
        val plan = dustSyncPlan(tip, cursor)
        when (plan) {
            DustSyncPlan.AT_TIP -> Unit
            // The stored cursor is past the indexer's tip, so the state is dropped and rebuilt
            // from event 0, unless the indexer has no events at all.
            DustSyncPlan.REORG -> {
                deleteState(address)
                if (tip >= 0) streamDustEvents(address, dustSeed, 0, onProgress)
            }
            // First syncs arrive here too: cursor -1 and tip 5 give fromId 0, which
            // streamDustEvents serves from the full query.
            DustSyncPlan.DELTA -> streamDustEvents(address, dustSeed, cursor + 1, onProgress)
        }
        return plan
    }

    /** Dust balance now, from the stored tokens. */
    suspend fun getCurrentBalance(address: String): BigInteger =
        balanceCalculator.calculateTotalBalance(dustDao.getTokens(address).map(::DustToken), currentTimeMillis())

    /** Dust balance, recomputed whenever the tokens change. */
    fun observeBalance(address: String): Flow<BigInteger> =
        BalanceFlow(dustDao.observeTokens(address).map { tokens -> tokens.map(::DustToken) }, this)

    /** Forgets the address's dust state, cursor and tokens. */
    suspend fun deleteState(address: String) {
        // State and cursor go in one edit, so neither survives without the other; the tokens are
        // deleted afterwards.
        dustStateDataStore.edit { it.deleteState(dustStateKey(address), lastEventIdKey(address)) }
        dustDao.deleteTokensForAddress(address)
    }

    /**
     * Streams the events from [fromId] to a temp file, replays them on the stored state and saves
     * state and cursor in one edit. A first sync streams the live query; later ones the delta.
     */
    private suspend fun streamDustEvents(
        address: String,
        dustSeed: ByteArray,
        fromId: Long,
        onProgress: (suspend (Int, Int) -> Unit)?,
    ) {
        // Events are spooled to disk rather than held in memory, and the finally below deletes the
        // file on every exit.
        val tempFile = File.createTempFile("dust-events", ".hex")
        try {
            // Starts at fromId - 1, the id already applied; the collectors overwrite it with each
            // written event's id.
            val latestEventId = Ref.LongRef().apply { element = fromId - 1 }
            val totalEvents = Ref.IntRef()
            // use closes and flushes the writer before newState reads the file.
            tempFile.bufferedWriter().use { writer ->
                try {
                    if (fromId == 0L) {
                        indexerClient.queryDustEvents(fromId)
                            .collect(ProgressEventCollector(writer, latestEventId, totalEvents, onProgress))
                    } else {
                        indexerClient.queryDustEventsDelta(fromId).asFlow()
                            .collect(DeltaProgressEventCollector(writer, latestEventId, totalEvents, onProgress))
                    }
                } catch (_: StreamingCompleteSignal) {
                    // The event reaching maxId was written: streaming is complete.
                }
            }
            // When no events were written, nothing is saved and the cursor stays as it was.
            if (totalEvents.element == 0) return
            val stored = dustStateDataStore.data.first()[dustStateKey(address)]
            // Replays the file on the stored state, or on a fresh one when none is stored, as
            // after a REORG deleted it.
            val state = (stored?.let(DustLocalState::deserialize) ?: DustLocalState.create()).newState(dustSeed, tempFile)
            // State and cursor are saved together, so the cursor never points past events that the
            // saved state lacks.
            dustStateDataStore.edit { it.saveCheckpoint(address, state.serialize(), latestEventId.element) }
            saveTokens(address, state)
            // Final report with the true totals, since DeltaProgressEventCollector reports only at
            // multiples of 5000.
            onProgress?.invoke(totalEvents.element, latestEventId.element.toInt())
        } finally {
            tempFile.delete()
        }
    }

    /** The stored dust state (hex) and the id of the last event it includes, or null before a sync. */
    suspend fun exportState(address: String): Pair<String, Long>? {
        val prefs = dustStateDataStore.data.first()
        // Null when no state is stored; a state without a cursor is paired with -1.
        return prefs[dustStateKey(address)]?.let { state -> state to (prefs[lastEventIdKey(address)] ?: -1L) }
    }

    /** Restores a dust state saved by [exportState] (e.g. from a backup); syncs then go on from its event. */
    suspend fun restoreState(address: String, serialized: String, lastEventId: Long) {
        // Both keys are written in one edit, so a failure leaves neither written.
        dustStateDataStore.edit {
            it.saveSerializedState(dustStateKey(address), serialized)
            it.saveLastAppliedEventId(lastEventIdKey(address), lastEventId)
        }
        saveTokens(address, DustLocalState.deserialize(serialized))
    }

    private suspend fun saveTokens(address: String, state: DustLocalState) {
        val now = currentTimeMillis()
        // Deleting first drops tokens the new state no longer holds, which REPLACE alone would
        // leave behind.
        dustDao.deleteTokensForAddress(address)
        dustDao.insertTokens(state.utxos.map {
            // Numbers are stored as decimal text, which DustToken parses back; every row gets the
            // same now stamp.
            DustTokenEntity(
                it.nullifier, address, it.initialValue.toString(), it.creationTimeMillis, it.nightUtxoId,
                it.nightValueStars.toString(), it.capacity.toString(), it.ratePerSecond.toString(),
                UtxoState.AVAILABLE, now,
            )
        })
    }

    /** Thrown by the progress collectors once the event reaching maxId is written. */
    internal class StreamingCompleteSignal : Exception("Dust event streaming complete")

    companion object {
        /**
         * The keys embed the address, so each address keeps its own state and cursor in the shared
         * DataStore.
         */
        fun dustStateKey(address: String): Preferences.Key<String> = stringPreferencesKey("dust_state_$address")

        fun lastEventIdKey(address: String): Preferences.Key<Long> = longPreferencesKey("dust_last_event_id_$address")

        fun currentTimeMillis(): Long = System.currentTimeMillis()
    }
}

/**
 * Picks the sync plan from the indexer's highest dust event id and the stored cursor (-1 when
 * there is none).
 */
fun dustSyncPlan(tip: Long, cursor: Long): DustSyncPlan = when {
    // Example: tip 5 and cursor 7 means the indexer is behind the stored state.
    tip < cursor -> DustSyncPlan.REORG
    // This also covers cursor -1 with tip -1, where there are no events anywhere and nothing is
    // stored.
    tip == cursor -> DustSyncPlan.AT_TIP
    else -> DustSyncPlan.DELTA
}
