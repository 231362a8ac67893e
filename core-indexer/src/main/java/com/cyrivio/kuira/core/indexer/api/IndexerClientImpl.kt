/*
 * Every query runs as a graphql-transport-ws subscription through one GraphQLWebSocketClient built
 * from wsUrl, the HTTP client and the retry policy. Each public method wraps its subscription in a
 * cold flow. Nothing is sent until collection, and every collection opens its own subscription. A
 * collector object turns each message into values emitted downstream. The bounded ledger-event
 * queries cut the stream with transformWhile, collect it into a list and sort it with a
 * comparator.
 */
package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.BlockInfo
import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import com.cyrivio.kuira.core.indexer.model.UnshieldedTransactionUpdate
import com.cyrivio.kuira.core.indexer.websocket.GraphQLWebSocketClient
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.WebSockets
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/**
 * [IndexerClient] over the indexer's WebSocket endpoint [wsUrl] (graphql-transport-ws).
 */
class IndexerClientImpl(
    private val wsUrl: String,
    retryPolicy: RetryPolicy = RetryPolicy(),
    private val httpClient: HttpClient = HttpClient { install(WebSockets) },
) : IndexerClient {

    /** Shared by the collectors; GraphQL's __typename tells the update kinds apart. */
    val json = Json {
        ignoreUnknownKeys = true
        // Polymorphic decoding picks the subtype from the __typename field, which
        // UNSHIELDED_TRANSACTIONS asks the server to include.
        classDiscriminator = "__typename"
    }

    // Built once, so all subscriptions share the same HTTP client and retry policy.
    private val webSocketClient = GraphQLWebSocketClient(httpClient, wsUrl, retryPolicy)

    override fun subscribeToBlocks(): Flow<BlockInfo> = flow {
        webSocketClient.subscribe("subscription { blocks { height hash timestamp } }")
            .collect(BlockInfoCollector(this))
    }

    override fun subscribeToUnshieldedTransactions(
        address: String,
        transactionId: Int,
    ): Flow<UnshieldedTransactionUpdate> = flow {
        // transactionId is sent as given, which is 0 when the caller relies on the interface
        // default.
        val variables = buildJsonObject {
            put("address", address)
            put("transactionId", transactionId)
        }
        webSocketClient.subscribe(UNSHIELDED_TRANSACTIONS, variables)
            .collect(UnshieldedTransactionCollector(this@IndexerClientImpl, this))
    }

    // Stays open until the predicate returns false; transformWhile then cancels the upstream
    // subscription.
    override fun queryDustEvents(fromId: Long): Flow<RawLedgerEvent> =
        dustEvents(fromId).transformWhile { queryDustEventsPredicate(it) }

    // Uses the same source as queryDustEvents but gathers it into a list, so it suspends until the
    // predicate stops the stream; the sort then orders the gathered events.
    override suspend fun queryDustEventsDelta(fromId: Long): List<RawLedgerEvent> =
        dustEvents(fromId).transformWhile { queryDustEventsDeltaPredicate(it) }
            .toList().sortedWith(QueryDustEventsDeltaComparator())

    // Builds its subscription inline rather than through a helper like dustEvents, but otherwise
    // follows the same cut, gather and sort steps.
    override suspend fun queryZswapEvents(fromId: Long): List<RawLedgerEvent> =
        flow {
            webSocketClient.subscribe(ledgerEvents("zswapLedgerEvents"), buildJsonObject { put("id", fromId) })
                .collect(ZswapEventCollector(this))
        }.transformWhile { queryZswapEventsPredicate(it) }
            .toList().sortedWith(QueryZswapEventsComparator())

    override fun close() {
        // Closes the HTTP client even when the caller passed it in.
        httpClient.close()
    }

    private fun dustEvents(fromId: Long): Flow<RawLedgerEvent> = flow {
        webSocketClient.subscribe(ledgerEvents("dustLedgerEvents"), buildJsonObject { put("id", fromId) })
            .collect(DustEventCollector(this))
    }

    companion object {
        /**
         * The escaped dollar signs keep GraphQL variables from being read as Kotlin string
         * templates. The two inline fragments yield either a full transaction with created and
         * spent UTXOs or a progress marker.
         */
        private const val UNSHIELDED_TRANSACTIONS = "subscription (\$address: UnshieldedAddress!, \$transactionId: Int) " +
            "{ unshieldedTransactions(address: \$address, transactionId: \$transactionId) { __typename " +
            "... on UnshieldedTransaction { transaction { id hash type status } " +
            "createdUtxos { owner intentHash outputIndex tokenType value ctime registeredForDustGeneration ownerPublicKey } " +
            "spentUtxos { owner intentHash outputIndex tokenType value ctime registeredForDustGeneration ownerPublicKey } } " +
            "... on UnshieldedTransactionsProgress { highestTransactionId } } }"

        /**
         * For example, ledgerEvents("dustLedgerEvents") gives subscription ($id: Int) {
         * dustLedgerEvents(id: $id) { id raw maxId } }.
         */
        internal fun ledgerEvents(field: String) =
            "subscription (\$id: Int) { $field(id: \$id) { id raw maxId } }"
    }
}

/**
 * Parse BlockInfo from a data JsonObject containing blocks field.
 *
 * @param data JsonObject containing the "blocks" field
 * @return BlockInfo if all required fields are present, null otherwise
 */
internal fun parseBlockInfo(data: JsonObject): BlockInfo? {
    // Each missing field returns null instead of throwing, leaving callers to decide whether to
    // skip.
    val block = data["blocks"]?.jsonObject ?: return null
    // A height that is present but not numeric makes long throw instead of returning null; the
    // same holds for timestamp.
    val height = block["height"]?.jsonPrimitive?.long ?: return null
    // content accepts any primitive, so a numeric hash is read as text.
    val hash = block["hash"]?.jsonPrimitive?.content ?: return null
    val timestamp = block["timestamp"]?.jsonPrimitive?.long ?: return null
    return BlockInfo(height, hash, timestamp)
}
