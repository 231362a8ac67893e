/*
 * Checks, without a server, how indexer response JSON is turned into model values. The
 * ledger-event, block and unshielded-transaction collectors are fed hand-written messages, and
 * their downstream output is captured in a list. The paging predicates are run over a fixed flow.
 */
package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.BlockInfo
import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import com.cyrivio.kuira.core.indexer.model.UnshieldedTransactionUpdate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class IndexerParsingTest {
    private fun json(text: String): JsonElement = Json.parseToJsonElement(text)

    /**
     * Runs the block with a FlowCollector that appends every emitted value to a list, so a
     * collector's output can be compared directly.
     */
    private fun <T> collect(block: suspend (FlowCollector<T>) -> Unit): List<T> = runBlocking {
        val out = mutableListOf<T>()
        block { out += it }
        out
    }

    @Test
    fun dustAndZswapCollectorsSkipEmptyDataAndRejectMissingFields() {
        val events = collect<RawLedgerEvent> { down ->
            val collector = DustEventCollector(down)
            // A null data field and an empty message both yield no event, while a complete
            // dustLedgerEvents object passes through as RawLedgerEvent(3, "ab", 9).
            collector.emit(json("""{"data":null}"""))
            collector.emit(json("""{}"""))
            collector.emit(json("""{"data":{"dustLedgerEvents":{"id":3,"raw":"ab","maxId":9}}}"""))
        }
        assertEquals(listOf(RawLedgerEvent(3, "ab", 9)), events)

        // A zswap event lacking maxId and a data object lacking dustLedgerEvents must both fail
        // with InvalidResponseException rather than being skipped.
        val missing = runCatching {
            collect<RawLedgerEvent> { ZswapEventCollector(it).emit(json("""{"data":{"zswapLedgerEvents":{"id":1,"raw":"ab"}}}""")) }
        }.exceptionOrNull()
        assertTrue(missing is InvalidResponseException)
        val noField = runCatching {
            collect<RawLedgerEvent> { DustEventCollector(it).emit(json("""{"data":{}}""")) }
        }.exceptionOrNull()
        assertTrue(noField is InvalidResponseException)
    }

    @Test
    fun blocksWithMissingFieldsAreDropped() {
        // parseBlockInfo returns null without a timestamp, and the collector drops the block that
        // has no hash, keeping only height 6.
        assertNull(parseBlockInfo(json("""{"blocks":{"height":5,"hash":"h"}}""").jsonObject))
        val blocks = collect<BlockInfo> { down ->
            val collector = BlockInfoCollector(down)
            collector.emit(json("""{"data":{"blocks":{"height":5,"timestamp":7}}}"""))
            collector.emit(json("""{"data":{"blocks":{"height":6,"hash":"h6","timestamp":8}}}"""))
        }
        assertEquals(listOf(BlockInfo(6, "h6", 8)), blocks)
    }

    @Test
    fun unshieldedUpdatesDecodeByTypename() {
        // Decoding is driven by feeding messages to emit; the client is closed once the checks are
        // done.
        val client = IndexerClientImpl("ws://localhost:1/unused")
        val updates = collect<UnshieldedTransactionUpdate> { down ->
            val collector = UnshieldedTransactionCollector(client, down)
            collector.emit(json("""{"data":{"unshieldedTransactions":{"__typename":"UnshieldedTransactionsProgress","highestTransactionId":4}}}"""))
            collector.emit(json("""{"data":{"unshieldedTransactions":{"__typename":"UnshieldedTransaction",
                "transaction":{"id":2,"hash":"t2","type":"RegularTransaction","status":"SUCCESS"},
                "createdUtxos":[{"owner":"a","intentHash":"i","outputIndex":0,"tokenType":"NIGHT","value":"5","ctime":1}],
                "spentUtxos":[]}}}"""))
        }
        // __typename picks the branch: the progress message becomes Progress(4), and the created
        // UTXO's id is built as intentHash:outputIndex, here i:0.
        assertEquals(UnshieldedTransactionUpdate.Progress(4), updates[0])
        assertEquals("i:0", (updates[1] as UnshieldedTransactionUpdate.Transaction).createdUtxos.single().id)
        client.close()
    }

    @Test
    fun pagingPredicatesStopAfterTheEventReachingMaxId() = runBlocking {
        val events = (1L..5L).map { RawLedgerEvent(it, "e$it", 3) }
        // With maxId 3, events 1 to 5 stop after 3: the event whose id reaches maxId is still
        // emitted, then collection ends, for both dust and zswap.
        assertEquals(listOf(1L, 2L, 3L), flowOf(*events.toTypedArray()).transformWhile { queryDustEventsPredicate(it) }.toList().map { it.id })
        assertEquals(listOf(1L, 2L, 3L), flowOf(*events.toTypedArray()).transformWhile { queryZswapEventsPredicate(it) }.toList().map { it.id })
    }
}
