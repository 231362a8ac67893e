/*
 * Wraps a JsonRpcRouter in an Android Binder so that JSON-RPC text can be handled through a Binder
 * object. The handler is only stored and exposed, while every request goes straight to the router.
 */
package com.cyrivio.kuira.core.connector.transport

import android.os.Binder
import com.cyrivio.kuira.core.connector.ConnectedAPIHandler
import com.cyrivio.kuira.core.connector.JsonRpcRouter

/**
 * Binder interface for inter-process communication with the Connected API.
 *
 * Allows external Android apps to interact with Kuira's Connected API.
 */
class ConnectorBinder(
    val handler: ConnectedAPIHandler,
    private val router: JsonRpcRouter
) : Binder() {

    /**
     * Handle a JSON-RPC request from another app.
     * @param request JSON-RPC request string
     * @return JSON-RPC response string
     */
    suspend fun handleJsonRpc(request: String): String {
        // Suspends until the router finishes, and returns its response string unchanged.
        return router.handleMessage(request)
    }
}
