package com.cyrivio.kuira.sdk

import com.cyrivio.kuira.core.indexer.sync.SubscriptionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Manages a long-lived unshielded subscription running in [scope].
 * Calling [start] again cancels the previous subscription before launching a new one.
 */
internal class UnshieldedSubscription(
    private val subscriptionManager: SubscriptionManager,
    private val scope: CoroutineScope,
    private val address: String
) {
    private var job: Job? = null

    fun start(forceFullResync: Boolean = false) {
        // Cancelling first leaves one collector; repeated starts would otherwise run in parallel.
        job?.cancel()
        job = scope.launch {
            // Empty collect drives the flow for its side effects; values are discarded.
            subscriptionManager.startSubscription(address, forceFullResync).collect { }
        }
    }
}
