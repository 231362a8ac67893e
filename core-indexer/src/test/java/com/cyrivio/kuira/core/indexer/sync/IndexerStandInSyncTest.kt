/*
 * Runs the sync classes end to end against IndexerStandIn, started on a local port with its clock
 * fixed at 1_000. The classes talk to it through a real IndexerClientImpl, and write to an
 * in-memory Room database, SharedPreferences and file-backed DataStores. Each test drives the
 * chain through IndexerStandIn's fund, submit, shield and dropConnections calls and then checks
 * what reached the stores. Waits are bounded by withTimeout, so a stalled subscription fails the
 * test instead of hanging it.
 */
package com.cyrivio.kuira.core.indexer.sync

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.cyrivio.kuira.core.crypto.dust.DustLocalState
import com.cyrivio.kuira.core.crypto.zswap.ZswapLocalState
import com.cyrivio.kuira.core.indexer.api.IndexerClientImpl
import com.cyrivio.kuira.core.indexer.api.NetworkException
import com.cyrivio.kuira.core.indexer.api.RetryPolicy
import com.cyrivio.kuira.core.indexer.database.UtxoDatabase
import com.cyrivio.kuira.core.indexer.dust.DustBalanceCalculator
import com.cyrivio.kuira.core.indexer.model.TokenBalance
import com.cyrivio.kuira.core.indexer.repository.BalanceRepository
import com.cyrivio.kuira.core.indexer.repository.DustRepository
import com.cyrivio.kuira.core.indexer.repository.DustSyncPlan
import com.cyrivio.kuira.core.indexer.repository.ShieldedRepository
import com.cyrivio.kuira.core.indexer.repository.ShieldedSyncPlan
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager
import com.cyrivio.kuira.core.network.NetworkConfig
import com.cyrivio.kuira.core.network.NetworkRepository
import com.cyrivio.kuira.stubs.indexer.IndexerStandIn
import java.io.File
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IndexerStandInSyncTest {
    private val standIn = IndexerStandIn(clock = { 1_000L }).start()
    private val config = NetworkConfig.local("http://127.0.0.1:${standIn.boundPort}")
    /**
     * Two attempts 10 ms apart keep connection retries short.
     */
    private val client = IndexerClientImpl(config.indexerWsUrl, RetryPolicy(maxAttempts = 2, initialDelayMs = 10))
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), UtxoDatabase::class.java).build()
    /**
     * SupervisorJob keeps one failed child from cancelling the others; the scope runs background
     * subscriptions and the DataStores.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() {
        // The scope is cancelled first so subscriptions and DataStores stop before the client,
        // database and server they use are closed.
        scope.coroutineContext[kotlinx.coroutines.Job]!!.cancel()
        client.close()
        db.close()
        standIn.stop()
    }

    /**
     * createTempFile gives a unique path, and deleting the file lets the DataStore start with no
     * stored data.
     */
    private fun dataStore() = PreferenceDataStoreFactory.create(scope = scope) { File.createTempFile("prefs", ".preferences_pb").also { it.delete() } }

    private fun night(value: Long) = listOf(TokenBalance("NIGHT", BigInteger.valueOf(value)))

    @Test
    fun unshieldedSubscriptionFillsTheUtxoStoreAndResumesWithoutReapplying() = runBlocking {
        val utxoManager = UtxoManager(db.unshieldedUtxoDao())
        val manager = SubscriptionManager(client, utxoManager, SyncStateManager(ApplicationProvider.getApplicationContext()), NetworkRepository(config))
        val balances = BalanceRepository(utxoManager, client)
        // fund's result is used below, with :0 appended, as the input that spends this funding
        // output.
        val funded = standIn.fund("alice", BigInteger.valueOf(1000))

        val state = MutableStateFlow<SyncState>(SyncState.Connecting)
        // The subscription runs in the scope, and every state it emits is kept in a StateFlow the
        // test can wait on.
        val job = scope.launch { manager.startSubscription("alice").collect { state.value = it } }
        withTimeout(10_000) { balances.observeBalances("alice").first { it == night(1000) } }

        // Alice spends her 1000 output, sending 400 to bob and 600 back to herself.
        standIn.submit(Json.parseToJsonElement("""{"inputs":["$funded:0"],"outputs":[
            {"owner":"bob","tokenType":"NIGHT","value":"400"},{"owner":"alice","tokenType":"NIGHT","value":"600"}]}""").jsonObject)
        // Waits for a progress report with highest id 1 before reading the balance.
        withTimeout(10_000) { state.first { it == SyncState.Synced(1) } }
        assertEquals(night(600), balances.observeBalances("alice").first())
        job.cancel()

        // A new subscription reads the saved cursor and starts after it, so the only states are
        // Connecting and Synced(1), with no Syncing, and the balance stays 600 because the spent
        // 1000 output was not reapplied.
        val resumed = withTimeout(10_000) { manager.startSubscription("alice").take(2).toList() }
        assertEquals(listOf(SyncState.Connecting, SyncState.Synced(1)), resumed)
        assertEquals(night(600), balances.observeBalances("alice").first())
    }

    @Test
    fun dustSyncRunsFullThenDeltaThenAtTipAndResetsWhenTheTipFallsBelowTheCursor() = runBlocking {
        val seed = "dust-seed".toByteArray()
        val store = dataStore()
        val repository = DustRepository(db.dustDao(), store, DustBalanceCalculator(), client)
        // Only alice's token uses the dust key derived from seed; carol's uses another key, so
        // alice's sync stores one token.
        standIn.fund("alice", BigInteger.valueOf(2000), dustPublicKey = DustLocalState.publicKey(seed))
        standIn.fund("carol", BigInteger.valueOf(5000), dustPublicKey = DustLocalState.publicKey("other".toByteArray()))

        // A fresh cursor still gives DELTA; afterwards the stored event id is 1.
        assertEquals(DustSyncPlan.DELTA, repository.syncDustState("alice", seed))
        assertEquals(1L, store.data.first()[DustRepository.lastEventIdKey("alice")])
        assertEquals(1, db.dustDao().getTokens("alice").size)
        assertEquals(BigInteger.valueOf(2000 * 5), repository.getCurrentBalance("alice"))

        standIn.fund("alice", BigInteger.valueOf(3000), dustPublicKey = DustLocalState.publicKey(seed))
        assertEquals(DustSyncPlan.DELTA, repository.syncDustState("alice", seed))
        assertEquals(2, db.dustDao().getTokens("alice").size)
        // A third sync with no new events finds the cursor at the tip.
        assertEquals(DustSyncPlan.AT_TIP, repository.syncDustState("alice", seed))

        // A second chain holding a single funding event has a tip below the cursor kept in the
        // shared store and database. The next sync is therefore REORG: the cursor restarts at 0
        // and only the 100 token remains.
        val resetChain = IndexerStandIn().start()
        val resetClient = IndexerClientImpl(NetworkConfig.local("http://127.0.0.1:${resetChain.boundPort}").indexerWsUrl)
        resetChain.fund("alice", BigInteger.valueOf(100), dustPublicKey = DustLocalState.publicKey(seed))
        val afterReset = DustRepository(db.dustDao(), store, DustBalanceCalculator(), resetClient)
        assertEquals(DustSyncPlan.REORG, afterReset.syncDustState("alice", seed))
        assertEquals(0L, store.data.first()[DustRepository.lastEventIdKey("alice")])
        assertEquals(listOf("100"), db.dustDao().getTokens("alice").map { it.nightValueStars })
        resetClient.close()
        resetChain.stop()
    }

    @Test
    fun zswapSyncRunsFullThenAtTipThenDelta() = runBlocking {
        val seed = "shielded-seed".toByteArray()
        val store = dataStore()
        val repository = ShieldedRepository(store, client, config)
        standIn.shield(ZswapLocalState.publicKey(seed), "NIGHT", BigInteger.TEN)
        standIn.shield("someone-else", "NIGHT", BigInteger.ONE)

        // With no cursor the first sync is FULL and stores event id 1; a repeat finds the tip, and
        // one more shield makes the next sync DELTA up to id 2.
        assertEquals(ShieldedSyncPlan.FULL, repository.sync("alice", seed))
        assertEquals(1L, store.data.first()[ShieldedRepository.eventIdKey("alice")])
        assertEquals(ShieldedSyncPlan.AT_TIP, repository.sync("alice", seed))
        standIn.shield(ZswapLocalState.publicKey(seed), "NIGHT", BigInteger.TWO)
        assertEquals(ShieldedSyncPlan.DELTA, repository.sync("alice", seed))
        assertEquals(2L, store.data.first()[ShieldedRepository.eventIdKey("alice")])
    }

    @Test
    fun blockSubscriptionYieldsBlocksAndADroppedConnectionIsANetworkError() = runBlocking {
        // Each subscription's first block is the current tip: height 0 before funding and 1 after
        // one fund call.
        assertEquals(0L, withTimeout(10_000) { client.subscribeToBlocks().first() }.height)
        standIn.fund("alice", BigInteger.ONE)
        assertEquals(1L, withTimeout(10_000) { client.subscribeToBlocks().first() }.height)

        // Closing every socket from inside the collector must surface as NetworkException, the
        // error for a socket closed before complete.
        val failure = scope.launch {
            val error = runCatching { client.subscribeToUnshieldedTransactions("alice").collect { standIn.dropConnections() } }.exceptionOrNull()
            assertTrue("was $error", error is NetworkException)
        }
        withTimeout(10_000) { failure.join() }
    }
}
