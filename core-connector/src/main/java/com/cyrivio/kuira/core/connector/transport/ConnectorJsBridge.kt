/*
 * Gives WebView JavaScript access to a JsonRpcRouter in two ways. One is a blocking call that
 * returns the response directly. The other runs a coroutine on the given scope and later passes
 * the response to a named JS function on the WebView's thread. Page scripts can only reach the
 * bridge through the midnight object after inject has run on that WebView.
 */
package com.cyrivio.kuira.core.connector.transport

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.cyrivio.kuira.core.connector.JsonRpcRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * JavaScript bridge for WebView-based Connected API communication.
 *
 * Injected into WebViews that host dApp interactions, providing
 * JS⟷Native communication for the Connected API.
 */
class ConnectorJsBridge(
    private val router: JsonRpcRouter,
    private val scope: CoroutineScope
) {
    /**
     * Process a JSON-RPC request from JavaScript.
     * Blocks the calling thread until the router has produced a response.
     * @param jsonRpc Raw JSON-RPC request string
     * @return JSON-RPC response string
     */
    @JavascriptInterface
    fun request(jsonRpc: String): String {
        // runBlocking holds the JavaScript bridge thread until the suspending router call
        // completes, so the JS caller gets the response as a plain return value.
        return runBlocking {
            router.handleMessage(jsonRpc)
        }
    }

    /**
     * Process a request asynchronously with callback.
     * @param jsonRpc Raw JSON-RPC request string
     * @param callbackName JavaScript callback function name to invoke with response
     */
    fun requestAsync(webView: WebView, jsonRpc: String, callbackName: String) {
        // The supplied scope's dispatcher decides where the router call runs, and cancelling that
        // scope drops replies that are still pending.
        scope.launch {
            val response = router.handleMessage(jsonRpc)
            // Escape for embedding in a single-quoted JS string literal
            val escapedResponse = response.replace("\\", "\\\\").replace("'", "\\'")
            // evaluateJavascript has to run on the WebView's thread, so the call is posted to it
            // instead of being made from the coroutine.
            webView.post {
                // For callbackName onReply and response {"a":"it's"}, the script evaluated is
                // onReply('{"a":"it\'s"}'); its result is ignored.
                webView.evaluateJavascript("$callbackName('$escapedResponse')", null)
            }
        }
    }

    /**
     * Inject this bridge into a WebView.
     * Adds 'midnight' interface to the JavaScript context.
     */
    fun inject(webView: WebView) {
        // midnight becomes a global JS object, and only methods marked @JavascriptInterface, here
        // request, can be called on it.
        webView.addJavascriptInterface(this, "midnight")
    }
}
