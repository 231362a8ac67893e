/*
 * Lists the networks, each with the id string used in sync-state keys.
 */
package com.cyrivio.kuira.core.network

/**
 * Midnight networks the wallet can talk to. UNDEPLOYED is a local (undeployed) chain.
 */
enum class MidnightNetwork(val networkId: String) {
    UNDEPLOYED("undeployed"),
    PREVIEW("preview"),
}
