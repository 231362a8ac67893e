/*
 * Exercises UtxoManager and the DAOs of an in-memory Room database: applying transactions, the
 * balance, count and pending flows, the moves between available, pending and spent, and dust token
 * storage. The helpers build UTXOs by owner, intent hash and output index, whose ids come out as
 * intent:index. They also build transactions with an id and a hash such as tx1.
 */
package com.cyrivio.kuira.core.indexer.utxo

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.cyrivio.kuira.core.indexer.api.IndexerClientImpl
import com.cyrivio.kuira.core.indexer.database.DustTokenEntity
import com.cyrivio.kuira.core.indexer.database.UtxoDatabase
import com.cyrivio.kuira.core.indexer.database.UtxoState
import com.cyrivio.kuira.core.indexer.model.TokenBalance
import com.cyrivio.kuira.core.indexer.model.TransactionInfo
import com.cyrivio.kuira.core.indexer.model.UnshieldedTransactionUpdate
import com.cyrivio.kuira.core.indexer.model.UnshieldedUtxo
import com.cyrivio.kuira.core.indexer.repository.BalanceRepository
import java.math.BigInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtxoManagerTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), UtxoDatabase::class.java).build()
    private val manager = UtxoManager(db.unshieldedUtxoDao())

    @After
    fun close() = db.close()

    private fun utxo(owner: String, intent: String, index: Int, token: String, value: Long) =
        UnshieldedUtxo(owner, intent, index, token, value.toString(), ctime = 1)

    private fun tx(id: Int, created: List<UnshieldedUtxo>, spent: List<UnshieldedUtxo> = emptyList()) =
        UnshieldedTransactionUpdate.Transaction(TransactionInfo(id, "tx$id"), created, spent)

    @Test
    fun appliedUpdatesGiveBalancesAndCountsAndSpendsLowerThem() = runBlocking {
        val a = utxo("alice", "i1", 0, "NIGHT", 700)
        val b = utxo("alice", "i1", 1, "NIGHT", 300)
        // bob's 50 output is dropped by the owner filter, so alice holds 700 + 300 = 1000 in two
        // UTXOs.
        manager.processUpdate("alice", tx(1, listOf(a, b, utxo("bob", "i1", 2, "NIGHT", 50))))

        val client = IndexerClientImpl("ws://localhost:1/unused")
        val balances = BalanceRepository(manager, client)
        assertEquals(listOf(TokenBalance("NIGHT", BigInteger.valueOf(1000))), balances.observeBalances("alice").first())
        assertEquals(mapOf("NIGHT" to 2), manager.observeUtxoCounts("alice").first())

        // Spending a (700) and receiving 200 leaves 300 + 200 = 500, and a's row stays in the
        // table as SPENT.
        manager.processUpdate("alice", tx(2, listOf(utxo("alice", "i2", 0, "NIGHT", 200)), spent = listOf(a)))
        assertEquals(mapOf("NIGHT" to BigInteger.valueOf(500)), manager.observeBalance("alice").first())
        assertEquals(UtxoState.SPENT, db.unshieldedUtxoDao().getUtxoById("i1:0")!!.state)
        client.close()
    }

    @Test
    fun pendingSpentAndResetTransitions() = runBlocking {
        val dao = db.unshieldedUtxoDao()
        manager.processUpdate("alice", tx(1, listOf(utxo("alice", "i", 0, "NIGHT", 4), utxo("alice", "i", 1, "NIGHT", 6))))
        // A pending UTXO counts toward the pending balance, 4, and is left out of the unspent
        // list, which keeps only i:1.
        dao.markAsPending(listOf("i:0"))
        assertEquals(mapOf("NIGHT" to BigInteger.valueOf(4)), manager.observePendingBalance("alice").first())
        assertEquals(listOf("i:1"), dao.getUnspentUtxos("alice").map { it.id })

        // Both spent paths leave no unspent rows; resetSpentToAvailable returns 2, so it undoes
        // both, and the sorted query then lists i:0 before i:1.
        dao.markAsSpentByLocalTx("i:0")
        dao.markAsSpent("i:1")
        assertEquals(0, dao.countUnspent("alice"))
        assertEquals(2, dao.resetSpentToAvailable("alice"))
        assertEquals(listOf("i:0", "i:1"), dao.getUnspentUtxosForTokenSorted("alice", "NIGHT").map { it.id })
    }

    @Test
    fun dustDaoStoresReadsAndDeletesTokens() = runBlocking {
        val dustDao = db.dustDao()
        val token = DustTokenEntity("n1", "alice", "10", 1_000, "i:0", "700", "5000", "2", UtxoState.AVAILABLE, 2_000)
        // The SPENT copy with nullifier n2 is not returned by getTokens or observeTokens, which
        // list only the available token.
        dustDao.insertTokens(listOf(token, token.copy(nullifier = "n2", state = UtxoState.SPENT)))
        assertEquals(listOf(token), dustDao.getTokens("alice"))
        assertEquals(listOf(token), dustDao.observeTokens("alice").first())
        // Deleting by address leaves the token list empty.
        dustDao.deleteTokensForAddress("alice")
        assertEquals(emptyList<DustTokenEntity>(), dustDao.getTokens("alice"))
    }
}
