package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.cyrivio.kuira.core.crypto.zswap.ZswapLocalState
import com.cyrivio.kuira.core.indexer.api.IndexerClient
import com.cyrivio.kuira.core.indexer.api.IndexerClientImpl
import com.cyrivio.kuira.core.indexer.di.ShieldedStateDataStore
import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import com.cyrivio.kuira.core.indexer.websocket.GraphQLWebSocketClient
import com.cyrivio.kuira.core.network.NetworkConfig
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.WebSockets
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Decides how a shielded (ZSwap) sync proceeds from the indexer's tip and the local cursor.
 *
 * `cursor == null` means no local cursor was found — i.e. first sync — and is always
 * treated as FULL, never AT_TIP. A tip below the cursor also leads to a FULL sync.
 */
fun shieldedSyncPlan(tip: Long?, cursor: Long?): ShieldedSyncPlan = when {
    cursor == null -> ShieldedSyncPlan.FULL
    // An unknown tip also forces FULL.
    tip == null -> ShieldedSyncPlan.FULL
    tip < cursor -> ShieldedSyncPlan.FULL
    // Example: cursor 7 gives AT_TIP at tip 7 and DELTA at tip 10.
    tip == cursor -> ShieldedSyncPlan.AT_TIP
    else -> ShieldedSyncPlan.DELTA
}

/** How a shielded sync proceeds; see [shieldedSyncPlan]. */
enum class ShieldedSyncPlan { FULL, AT_TIP, DELTA }

/**
 * The wallet's shielded (zswap) state, stored as hex with the id of the last zswap event it
 * includes, rebuilt from the indexer's zswap events.
 */
@Singleton
class ShieldedRepository @Inject constructor(
    @ShieldedStateDataStore private val dataStore: DataStore<Preferences>,
    private val indexerClient: IndexerClient,
    private val networkConfig: NetworkConfig,
) {
    /** Brings the address's shielded state up to the indexer's tip and returns the plan it followed. */
    suspend fun sync(address: String, seed: ByteArray): ShieldedSyncPlan {
        val cursor = dataStore.data.first()[eventIdKey(address)]
        val tip = subscribeToZswapEvents(0).firstOrNull()?.maxId
        val plan = shieldedSyncPlan(tip, cursor)
        val tempFile = File.createTempFile("zswap-events", ".hex")
        try {
            val lastEventId = Ref.LongRef().apply { element = -1 }
            when (plan) {
                ShieldedSyncPlan.AT_TIP -> return plan
                ShieldedSyncPlan.FULL -> {
                    deleteState(address)
                    if (tip == null) return plan
                    streamZswapEventsToFile(tempFile, lastEventId)
                }
                ShieldedSyncPlan.DELTA -> tempFile.bufferedWriter().use { writer ->
                    indexerClient.queryZswapEvents(cursor!! + 1).asFlow()
                        .collect(ShieldedRepositoryStreamZswapEventsToFileCollector(writer, lastEventId, Ref.IntRef()))
                }
            }
            val stored = dataStore.data.first()[stateKey(address)]
            val state = (stored?.let(ZswapLocalState::deserialize) ?: ZswapLocalState.create())
                .replayEventsFromFile(seed, tempFile.absolutePath)
            saveCheckpoint(address, state.serialize(), lastEventId.element)
            return plan
        } finally {
            tempFile.delete()
        }
    }

    /** The stored shielded state, or null before a sync. */
    suspend fun loadState(address: String): ZswapLocalState? =
        dataStore.data.first()[stateKey(address)]?.let(ZswapLocalState::deserialize)

    suspend fun saveCheckpoint(address: String, serialized: String, cursor: Long) {
        dataStore.edit { it.saveCheckpoint(address, serialized, cursor) }
    }

    /** Stores a state changed locally (e.g. by a spend); the event cursor stays. */
    suspend fun saveState(address: String, serialized: String) {
        dataStore.edit { it.saveState(stateKey(address), serialized) }
    }

    suspend fun deleteState(address: String) {
        dataStore.edit { it.deleteState(address) }
    }

    /** All zswap events from the first one up to the tip, one hex event per line. */
    private suspend fun streamZswapEventsToFile(file: File, lastEventId: Ref.LongRef) {
        file.bufferedWriter().use { writer ->
            subscribeToZswapEvents(0)
                .transformWhile { streamZswapEventsToFilePredicate(it) }
                .collect(ShieldedRepositoryStreamZswapEventsToFileCollector(writer, lastEventId, Ref.IntRef()))
        }
    }

    /** Zswap events from [fromId] on, over a connection of its own that is closed when collection ends. */
    private fun subscribeToZswapEvents(fromId: Long): Flow<RawLedgerEvent> = flow {
        val httpClient = HttpClient { install(WebSockets) }
        val webSocketClient = GraphQLWebSocketClient(httpClient, networkConfig.indexerWsUrl)
        try {
            webSocketClient.subscribe(IndexerClientImpl.ledgerEvents("zswapLedgerEvents"), buildJsonObject { put("id", fromId) })
                .collect(ShieldedRepositorySubscribeToZswapEventsCollector(this))
        } finally {
            withContext(NonCancellable) { webSocketClient.closeClients(httpClient) }
        }
    }

    /**
     * Both keys are set in the same edit, so state and cursor commit together.
     */
    private fun MutablePreferences.saveCheckpoint(
        address: String,
        serialized: String,
        cursor: Long,
    ) {
        this[ShieldedRepository.stateKey(address)] = serialized
        this[ShieldedRepository.eventIdKey(address)] = cursor
    }

    companion object {
        fun stateKey(address: String): Preferences.Key<String> = stringPreferencesKey("zswap_state_$address")

        fun eventIdKey(address: String): Preferences.Key<Long> = longPreferencesKey("zswap_event_id_$address")
    }
}
