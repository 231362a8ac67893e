// STAND-IN for the Midnight indexer (GraphQL subscriptions over graphql-transport-ws) and for the
// node that accepts transactions, which can't be had here. It holds a small chain in memory and
// serves only what it was given: blocks, an address's unshielded transactions, and the dust and
// zswap ledger events (LedgerText lines, see core.crypto) that its transactions produced.
//   ws   /api/v1/graphql/ws   subscriptions: blocks, unshieldedTransactions(address, transactionId),
//                             dustLedgerEvents(id), zswapLedgerEvents(id)
//   POST /api/v1/transactions {"inputs":["intentHash:index"],"outputs":[{"owner","tokenType","value","dustPublicKey"?}],
//                              "dustSpend":"nullifier"?} -> {"hash"} or 400 {"error"}; dustSpend pays the fee with
//                             an unspent dust output
// Start: IndexerStandIn(port).start(), or main(port) (see README); port 0 picks a free one.
package com.cyrivio.kuira.stubs.indexer

import com.cyrivio.kuira.core.crypto.LedgerText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.math.BigInteger
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

class IndexerStandIn(private val port: Int = 0, private val clock: () -> Long = System::currentTimeMillis) {

    class Utxo(val owner: String, val intentHash: String, val outputIndex: Int, val tokenType: String,
               val value: BigInteger, val ctime: Long, val dustPublicKey: String?) {
        val id get() = "$intentHash:$outputIndex"
        var spent = false
    }

    class Tx(val id: Int, val hash: String, val created: List<Utxo>, val spent: List<Utxo>)

    private class Block(val height: Long, val hash: String, val timestamp: Long)

    private val blocks = mutableListOf(Block(0, LedgerText.publicKey("block", ByteArray(0)), clock()))
    private val transactions = mutableListOf<Tx>()
    private val utxos = mutableMapOf<String, Utxo>()
    private val dustEvents = mutableListOf<String>()
    private val zswapEvents = mutableListOf<String>()
    private val generatedDust = mutableSetOf<String>()
    private val spentDust = mutableSetOf<String>()
    private val version = MutableStateFlow(0)
    private val sessions = Collections.synchronizedSet(mutableSetOf<DefaultWebSocketServerSession>())
    private var server: EmbeddedServer<*, *>? = null

    /** The port it listens on, once started. */
    var boundPort: Int = 0
        private set

    fun start(): IndexerStandIn {
        val engine = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            install(WebSockets)
            routing {
                webSocket("/api/v1/graphql/ws", protocol = "graphql-transport-ws") { serve() }
                post("/api/v1/transactions") {
                    val answer = runCatching { submit(Json.parseToJsonElement(call.receiveText()).jsonObject) }
                    answer.onSuccess { call.respondText("""{"hash":"$it"}""", ContentType.Application.Json) }
                    answer.onFailure {
                        call.respondText(buildJsonObject { put("error", it.message) }.toString(), ContentType.Application.Json, HttpStatusCode.BadRequest)
                    }
                }
            }
        }.start(wait = false)
        server = engine
        boundPort = runBlocking { engine.engine.resolvedConnectors().first().port }
        return this
    }

    fun stop() {
        server?.stop(100, 1000)
    }

    /** Closes every open subscription socket, as a failing server would. */
    fun dropConnections() = runBlocking {
        synchronized(sessions) { sessions.toList() }.forEach { it.close() }
    }

    /** Creates a NIGHT (or other token) output for [address]; registered for dust when [dustPublicKey] is set. */
    fun fund(address: String, value: BigInteger, tokenType: String = "NIGHT", dustPublicKey: String? = null): String =
        apply(emptyList(), listOf(Triple(address, tokenType, value) to dustPublicKey))

    /** Adds a shielded output of [value] for the holder of [coinPublicKey]. */
    fun shield(coinPublicKey: String, tokenType: String, value: BigInteger) = synchronized(this) {
        zswapEvents += LedgerText.toHex("zswap-out $coinPublicKey ${LedgerText.publicKey("coin", "${zswapEvents.size}".toByteArray())} $tokenType $value")
        version.value++
    }

    /** The node side: checks a submitted transaction, applies it and answers its hash. */
    fun submit(tx: JsonObject): String = synchronized(this) {
        val inputs = tx["inputs"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList()
        val spent = inputs.map { id ->
            val utxo = utxos[id] ?: throw IllegalArgumentException("Unknown input $id")
            require(!utxo.spent) { "Input $id is already spent" }
            utxo
        }
        require(inputs.toSet().size == inputs.size) { "Input listed twice" }
        val outputs = tx["outputs"]?.jsonArray?.map { it.jsonObject }.orEmpty().map { o ->
            Triple(o.string("owner"), o.string("tokenType"), o.string("value").toBigInteger()) to o["dustPublicKey"]?.jsonPrimitive?.content
        }
        require(outputs.all { it.first.third.signum() > 0 }) { "Output value must be positive" }
        val sumIn = spent.groupBy { it.tokenType }.mapValues { (_, u) -> u.fold(BigInteger.ZERO) { a, x -> a + x.value } }
        val sumOut = outputs.groupBy { it.first.second }.mapValues { (_, o) -> o.fold(BigInteger.ZERO) { a, x -> a + x.first.third } }
        require(spent.isNotEmpty() && sumIn == sumOut) { "Value not balanced: inputs $sumIn, outputs $sumOut" }
        val dustSpend = tx["dustSpend"]?.jsonPrimitive?.content
        require(dustSpend == null || dustSpend in generatedDust && dustSpend !in spentDust) { "Dust $dustSpend can't pay the fee" }
        apply(spent, outputs, dustSpend)
    }

    private fun apply(spent: List<Utxo>, outputs: List<Pair<Triple<String, String, BigInteger>, String?>>, dustSpend: String? = null): String = synchronized(this) {
        val id = transactions.size
        val now = clock()
        val hash = LedgerText.publicKey("tx", "$id ${spent.map { it.id }} $outputs $now".toByteArray())
        val created = outputs.mapIndexed { i, (o, dustKey) -> Utxo(o.first, hash, i, o.second, o.third, now, dustKey) }
        spent.forEach { u -> u.spent = true }
        (spent.filter { it.dustPublicKey != null }.map(::dustNullifier) + listOfNotNull(dustSpend)).toSet()
            .filter { spentDust.add(it) }.forEach { dustEvents += LedgerText.toHex("dust-spend $it") }
        created.forEach { u ->
            utxos[u.id] = u
            // A registered NIGHT output generates dust: up to 5 specks per star, a thousandth of its value per second.
            if (u.dustPublicKey != null && u.tokenType == "NIGHT") generatedDust += dustNullifier(u)
            if (u.dustPublicKey != null && u.tokenType == "NIGHT") dustEvents += LedgerText.toHex(
                "dust-gen ${u.dustPublicKey} ${dustNullifier(u)} ${u.id} ${u.value} 0 ${u.value * BigInteger.valueOf(5)} " +
                    "${(u.value / BigInteger.valueOf(1000)).max(BigInteger.ONE)} $now"
            )
        }
        transactions += Tx(id, hash, created, spent)
        val previous = blocks.last()
        blocks += Block(previous.height + 1, LedgerText.publicKey("block", "${previous.hash}$hash".toByteArray()), now)
        version.value++
        hash
    }

    private fun dustNullifier(u: Utxo) = LedgerText.publicKey("dust-nullifier", u.id.toByteArray())

    private suspend fun DefaultWebSocketServerSession.serve() {
        sessions += this
        try {
            for (frame in incoming) {
                if (frame !is Frame.Text) continue
                val msg = Json.parseToJsonElement(frame.readText()).jsonObject
                // Any other message type is ignored, including a client's complete, so a
                // subscription runs until the socket closes. graphql-transport-ws stops the
                // subscription on complete and closes the socket with 4400 on an unknown type.
                when (msg.string("type")) {
                    "connection_init" -> send(Frame.Text("""{"type":"connection_ack"}"""))
                    "ping" -> send(Frame.Text("""{"type":"pong"}"""))
                    "subscribe" -> {
                        // A subscribe is served even before connection_init and under an id that
                        // is already running. The protocol closes the socket with 4401 and 4409 in
                        // those cases.
                        val id = msg.string("id")
                        val payload = msg["payload"]!!.jsonObject
                        val query = payload.string("query")
                        val variables = payload["variables"]?.jsonObject ?: JsonObject(emptyMap())
                        launch { subscription(id, query, variables) }
                    }
                }
            }
        } finally {
            sessions -= this
        }
    }

    private suspend fun DefaultWebSocketServerSession.subscription(id: String, query: String, variables: JsonObject) {
        suspend fun next(field: String, value: JsonElement) =
            send(Frame.Text(buildJsonObject {
                put("type", "next"); put("id", id)
                put("payload", buildJsonObject { put("data", buildJsonObject { put(field, value) }) })
            }.toString()))
        // Only the first field name after the first brace is read; its inline arguments and
        // selection set are ignored. Every payload therefore has fixed fields, whereas GraphQL
        // returns just the fields selected.
        val field = Regex("""\{\s*(\w+)""").find(query)?.groupValues?.get(1)
        when (field) {
            "blocks" -> {
                var sent = synchronized(this@IndexerStandIn) { blocks.last().height - 1 }
                while (true) {
                    val seen = version.value
                    val pending = synchronized(this@IndexerStandIn) { blocks.filter { it.height > sent } }
                    for (b in pending) {
                        next(field, buildJsonObject { put("height", b.height); put("hash", b.hash); put("timestamp", b.timestamp) })
                        sent = b.height
                    }
                    version.first { it != seen }
                }
            }
            "unshieldedTransactions" -> {
                val address = variables.string("address")
                var from = variables["transactionId"]?.jsonPrimitive?.int ?: 0
                while (true) {
                    val seen = version.value
                    val (pending, count) = synchronized(this@IndexerStandIn) {
                        transactions.drop(from).filter { tx -> (tx.created + tx.spent).any { it.owner == address } } to transactions.size
                    }
                    pending.forEach { next(field, transactionJson(it)) }
                    from = count
                    next(field, buildJsonObject { put("__typename", "UnshieldedTransactionsProgress"); put("highestTransactionId", from - 1) })
                    version.first { it != seen }
                }
            }
            "dustLedgerEvents", "zswapLedgerEvents" -> {
                val events = synchronized(this@IndexerStandIn) { (if (field == "dustLedgerEvents") dustEvents else zswapEvents).toList() }
                val from = variables["id"]?.jsonPrimitive?.long ?: 0
                for (i in from until events.size) {
                    next(field, buildJsonObject { put("id", i); put("raw", events[i.toInt()]); put("maxId", events.size - 1) })
                }
                send(Frame.Text("""{"type":"complete","id":"$id"}"""))
            }
            else -> send(Frame.Text("""{"type":"error","id":"$id","payload":[{"message":"Unknown subscription"}]}"""))
        }
    }

    private fun transactionJson(tx: Tx) = buildJsonObject {
        put("__typename", "UnshieldedTransaction")
        put("transaction", buildJsonObject { put("id", tx.id); put("hash", tx.hash); put("type", "RegularTransaction"); put("status", "SUCCESS") })
        put("createdUtxos", buildJsonArray { tx.created.forEach { add(utxoJson(it)) } })
        put("spentUtxos", buildJsonArray { tx.spent.forEach { add(utxoJson(it)) } })
    }

    private fun utxoJson(u: Utxo) = buildJsonObject {
        put("owner", u.owner); put("intentHash", u.intentHash); put("outputIndex", u.outputIndex)
        put("tokenType", u.tokenType); put("value", u.value.toString()); put("ctime", u.ctime)
        put("registeredForDustGeneration", u.dustPublicKey != null)
    }

    private fun JsonObject.string(key: String) =
        this[key]?.jsonPrimitive?.content ?: throw IllegalArgumentException("Missing $key")
}

/**
 * Runs the stand-in on the port given as first argument (8088 if none) until the process ends;
 * each further argument address=stars funds that address with NIGHT.
 */
fun main(args: Array<String>) {
    val indexer = IndexerStandIn(args.firstOrNull()?.toInt() ?: 8088).start()
    args.drop(1).map { it.split('=') }.forEach { (address, stars) -> indexer.fund(address, stars.toBigInteger()) }
    println("Indexer stand-in on http://127.0.0.1:${indexer.boundPort}")
    Thread.currentThread().join()
}
