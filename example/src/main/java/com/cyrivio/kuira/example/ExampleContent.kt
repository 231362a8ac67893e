/*
 * Builds the example screen: a WebView wired to the connector's JavaScript bridge, PanelBar pinned
 * above it or floating over it, and WalletOverlayHost. All of them share one overlay controller
 * and one network state.
 */
package com.cyrivio.kuira.example

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cyrivio.kuira.core.connector.ConnectorManager
import com.cyrivio.kuira.core.network.MidnightNetwork
import com.cyrivio.kuira.dapp.PanelBar
import com.cyrivio.kuira.dapp.wallet.LocalWalletOverlay
import com.cyrivio.kuira.dapp.wallet.WalletOverlayHost
import com.cyrivio.kuira.dapp.wallet.WalletOverlayController

/**
 * The script calls window.midnight.request synchronously with a JSON-RPC string and prints the
 * reply on the page.
 */
private const val PAGE = """<html><body><p>Example dApp page</p><script>
  const answer = window.midnight.request(JSON.stringify({jsonrpc: "2.0", id: 1, method: "getConfiguration", params: {}}));
  document.body.insertAdjacentHTML("beforeend", "<pre>" + answer + "</pre>");
</script></body></html>"""

@SuppressLint("SetJavaScriptEnabled")
fun showExample(activity: FragmentActivity, connectorManager: ConnectorManager, floating: Boolean) {
    // Made once, outside setContent, so recomposition never creates another bridge.
    val bridge = connectorManager.createJsBridge(activity.lifecycleScope)
    activity.setContent {
        val overlay = remember { WalletOverlayController() }
        // Held only in composition, so the chosen network is lost on recreation; all three
        // children write it.
        var network by remember { mutableStateOf(MidnightNetwork.UNDEPLOYED) }
        CompositionLocalProvider(LocalWalletOverlay provides overlay) {
            val page = @Composable {
                // The factory runs once, when the view is first created.
                AndroidView(factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        // Injected before the load, so the page's first script run already finds
                        // window.midnight.
                        bridge.inject(this)
                        loadDataWithBaseURL("https://example.invalid/", PAGE, "text/html", "utf-8", null)
                    }
                })
            }
            Box(Modifier.fillMaxSize().background(Color(0xFF0B0A12))) {
                // Box stacks later children on top, so the floating bar draws over the page;
                // WalletOverlayHost comes last and covers both layouts.
                if (floating) {
                    page()
                    PanelBar(network = network, onNetworkChange = { network = it }, appVersion = "1.0.0", floating = true)
                } else {
                    Column {
                        PanelBar(network = network, onNetworkChange = { network = it }, appVersion = "1.0.0")
                        page()
                    }
                }
                WalletOverlayHost(onNetworkChange = { network = it })
            }
        }
    }
}
