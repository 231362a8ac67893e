/*
 * Groups one network's endpoint URLs; local builds all of them from a single base URL and points
 * node and prover at that same base.
 */
package com.cyrivio.kuira.core.network

/**
 * Endpoints of one Midnight network: the indexer (GraphQL over HTTP and WebSocket), the node that
 * accepts transactions and the proof server.
 */
data class NetworkConfig(
    val network: MidnightNetwork,
    val indexerHttpUrl: String,
    val indexerWsUrl: String,
    val nodeUrl: String,
    val proverUrl: String,
) {
    val networkId: String get() = network.networkId

    companion object {
        /**
         * A local undeployed chain on this machine: the indexer at [indexerBaseUrl] (for example
         * http://localhost:8088), whose /api/v1/graphql and /api/v1/graphql/ws serve HTTP and
         * WebSocket requests, and which also accepts transactions.
         */
        fun local(indexerBaseUrl: String): NetworkConfig {
            val base = indexerBaseUrl.trimEnd('/')
            return NetworkConfig(
                network = MidnightNetwork.UNDEPLOYED,
                indexerHttpUrl = "$base/api/v1/graphql",
                indexerWsUrl = base.replaceFirst("http", "ws") + "/api/v1/graphql/ws",
                nodeUrl = base,
                proverUrl = base,
            )
        }
    }
}
