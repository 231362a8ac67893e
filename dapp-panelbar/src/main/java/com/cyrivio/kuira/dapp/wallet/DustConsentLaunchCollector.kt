/*
 * Launches each consent request a flow emits through the activity-result launcher it was built
 * with.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state, so one instance can collect repeated requests; results come back only to the
 * launcher's callback.
 */
class DustConsentLaunchCollector(
    private val consentLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
) : FlowCollector<IntentSenderRequest> {
    /**
     * Each request starts its own launch; emit returns once launch is called, not when a result
     * comes back.
     */
    override suspend fun emit(value: IntentSenderRequest) {
        consentLauncher.launch(value)
    }
}
