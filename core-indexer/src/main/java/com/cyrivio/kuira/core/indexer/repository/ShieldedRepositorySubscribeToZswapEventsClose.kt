/*
 * Closes the websocket client and then the HTTP client; the returned result reflects only the
 * second close.
 */
package com.cyrivio.kuira.core.indexer.repository

import com.cyrivio.kuira.core.indexer.websocket.GraphQLWebSocketClient
import io.ktor.client.HttpClient

internal suspend fun GraphQLWebSocketClient.closeClients(httpClient: HttpClient): Result<Unit> {
    runCatching { close() }
    return runCatching { httpClient.close() }
}
