/*
 * Holds the state every transport shares: the network config, the approval manager, the attached
 * wallet and the connected flag. It also builds one ConnectedAPIHandler and one JsonRpcRouter at
 * construction. The handler reads this state on every call, so attachWallet, detachWallet and a
 * successful connect change what all transports see at once.
 */
package com.cyrivio.kuira.core.connector

import com.cyrivio.kuira.core.connector.transport.ConnectorBinder
import com.cyrivio.kuira.core.connector.transport.ConnectorJsBridge
import com.cyrivio.kuira.core.network.NetworkConfig
import kotlinx.coroutines.CoroutineScope

/**
 * The connector's one source of wallet-facing state: the network, the approval manager, the
 * wallet handed over by the SDK and whether the dApp was allowed to connect. It creates the
 * handler and router that the transports (WebView bridge, Binder) share.
 */
class ConnectorManager(
    internal val networkConfig: NetworkConfig,
    internal val approvalManager: ApprovalManager,
) {
    /**
     * Volatile so that a change made on one thread is seen by transports calling from other
     * threads; only attachWallet and detachWallet write it.
     */
    @Volatile
    internal var wallet: ConnectorWallet? = null
        private set

    /** Set once the user allowed the dApp to connect; cleared with the wallet. */
    @Volatile
    internal var connected: Boolean = false

    val handler = ConnectedAPIHandler(this)

    val router = JsonRpcRouter(handler)

    /** Hands the wallet to the connector; until then wallet calls answer Disconnected. */
    fun attachWallet(wallet: ConnectorWallet) {
        // Leaves connected as it is; only detachWallet clears it.
        this.wallet = wallet
    }

    fun detachWallet() {
        wallet = null
        connected = false
    }

    fun createJsBridge(scope: CoroutineScope): ConnectorJsBridge = ConnectorJsBridge(router, scope)

    fun createBinder(): ConnectorBinder = ConnectorBinder(handler, router)
}
