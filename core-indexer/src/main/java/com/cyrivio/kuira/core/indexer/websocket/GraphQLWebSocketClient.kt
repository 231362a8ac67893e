/*
 * Each call to subscribe opens its own socket through open, which is retried under the RetryPolicy
 * and returns only after the handshake is acknowledged; the subscribe loop then owns that socket
 * until it ends. Live sockets are tracked in a shared synchronized set so close can shut all of
 * them from outside the flows. Subscription ids come from one counter per client. Outgoing
 * messages are built by message and incoming ones checked by parse.
 */
package com.cyrivio.kuira.core.indexer.websocket

import com.cyrivio.kuira.core.indexer.api.InvalidResponseException
import com.cyrivio.kuira.core.indexer.api.NetworkException
import com.cyrivio.kuira.core.indexer.api.RetryPolicy
import com.cyrivio.kuira.core.indexer.api.TimeoutException
import com.cyrivio.kuira.core.indexer.api.retryWithPolicy
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.header
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * GraphQL subscriptions over the graphql-transport-ws protocol: each subscription opens a socket,
 * sends connection_init and waits for connection_ack, sends subscribe, and emits the payload of
 * every next message until complete. An error message ends it with [InvalidResponseException];
 * a socket that closes early ends it with [NetworkException].
 */
class GraphQLWebSocketClient(
    private val httpClient: HttpClient,
    private val url: String,
    private val retryPolicy: RetryPolicy = RetryPolicy(),
    private val ackTimeoutMs: Long = 10_000,
) {
    /**
     * A socket is added once its handshake succeeds and removed in the subscribe loop's finally
     * block, so the set holds only sockets whose loop is still running.
     */
    private val sessions = Collections.synchronizedSet(mutableSetOf<DefaultClientWebSocketSession>())
    /**
     * The first id handed out is 1; ids are unique per client, not per socket.
     */
    private val nextId = AtomicInteger()

    fun subscribe(query: String, variables: JsonObject = JsonObject(emptyMap())): Flow<JsonElement> = channelFlow {
        // Only connecting and the handshake are retried; once the subscription runs, any failure
        // ends the flow.
        val session = retryWithPolicy(retryPolicy) { open() }
        sessions += session
        try {
            val id = nextId.incrementAndGet().toString()
            session.send(Frame.Text(message("subscribe", id, buildJsonObject {
                put("query", query)
                put("variables", variables)
            })))
            while (true) {
                val frame = try {
                    session.incoming.receive()
                } catch (e: ClosedReceiveChannelException) {
                    throw NetworkException("Connection closed before the subscription completed", e)
                }
                // Only Text frames carry protocol messages; any other frame is skipped.
                if (frame !is Frame.Text) continue
                val msg = parse(frame.readText())
                // next payloads go to the collector through the channel, and send suspends while
                // the collector lags. Messages with an unknown or missing type fall through and
                // are ignored.
                when (msg["type"]?.jsonPrimitive?.content) {
                    "next" -> send(msg["payload"] ?: throw InvalidResponseException("next without payload"))
                    "error" -> throw InvalidResponseException("Subscription error: ${msg["payload"]}")
                    "complete" -> break
                    "ping" -> session.send(Frame.Text(message("pong")))
                }
            }
        } finally {
            // Runs on completion, error and cancellation alike; close failures are swallowed so
            // they cannot replace an exception already in flight.
            sessions -= session
            runCatching { session.close() }
        }
    }

    /** Closes every open subscription socket. */
    suspend fun close() {
        // Iterating a synchronized set needs its lock, and close suspends, which is not allowed
        // inside synchronized, so a copy is taken under the lock and closed outside it.
        val open = synchronized(sessions) { sessions.toList() }
        open.forEach { runCatching { it.close() } }
    }

    private suspend fun open(): DefaultClientWebSocketSession {
        val session = try {
            // The subprotocol header asks the server for graphql-transport-ws; a connection
            // failure becomes NetworkException so the retry policy can act on it, while
            // cancellation passes through unchanged.
            httpClient.webSocketSession(url) { header("Sec-WebSocket-Protocol", "graphql-transport-ws") }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw NetworkException("Cannot connect to $url: ${e.message}", e)
        }
        try {
            session.send(Frame.Text(message("connection_init")))
            // Frames that arrive before connection_ack are read and dropped; the ack must come
            // within ackTimeoutMs.
            withTimeout(ackTimeoutMs) {
                while (true) {
                    val frame = session.incoming.receive()
                    if (frame is Frame.Text && parse(frame.readText())["type"]?.jsonPrimitive?.content == "connection_ack") break
                }
            }
            return session
        } catch (e: TimeoutCancellationException) {
            // withTimeout throws TimeoutCancellationException here; the half-open socket is closed
            // before it is reported as TimeoutException so it is not left open.
            runCatching { session.close() }
            throw TimeoutException("No connection_ack from $url within $ackTimeoutMs ms", e)
        } catch (e: ClosedReceiveChannelException) {
            throw NetworkException("Connection to $url closed during init", e)
        }
    }

    /**
     * A null id or payload is left out: message("pong") gives {"type":"pong"}, while a subscribe
     * call gives type, id and payload keys.
     */
    private fun message(type: String, id: String? = null, payload: JsonObject? = null): String =
        buildJsonObject {
            put("type", type)
            if (id != null) put("id", id)
            if (payload != null) put("payload", payload)
        }.toString()

    private fun parse(text: String): JsonObject = try {
        // Malformed JSON and JSON that is not an object both raise IllegalArgumentException in
        // kotlinx.serialization, so either is reported as InvalidResponseException.
        Json.parseToJsonElement(text).jsonObject
    } catch (e: IllegalArgumentException) {
        throw InvalidResponseException("Malformed message: $text", e)
    }
}
