/*
 * Turns each emitted consent request into an activity-result launch, so a flow of requests can be
 * collected straight into the launcher.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Results go to the launcher's own callback, never back through this collector.
 */
class AppDataConsentLaunchCollector(
    private val consentLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
) : FlowCollector<IntentSenderRequest> {
    /**
     * Each request starts its own launch; emit returns when launch returns, before any result
     * arrives.
     */
    override suspend fun emit(value: IntentSenderRequest) {
        consentLauncher.launch(value)
    }
}
