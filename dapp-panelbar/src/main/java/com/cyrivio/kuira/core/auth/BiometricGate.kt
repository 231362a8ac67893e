/*
 * Shows a biometric prompt with a Cancel button and reports whether the user authenticated.
 */
package com.cyrivio.kuira.core.auth

import androidx.biometric.BiometricPrompt
import com.cyrivio.kuira.stubs.identity.BiometricPromptStandIn
import javax.inject.Inject
import javax.inject.Singleton

/** Asks the user to authenticate with the biometric prompt (a stand-in here). */
@Singleton
class BiometricGate @Inject constructor() {
    /**
     * SigilPanelViewModel.restore needs true here before it applies a backup.
     */
    fun authenticate(): Boolean = BiometricPromptStandIn.authenticate(
        BiometricPrompt.PromptInfo.Builder().setTitle("Unlock Kuira").setNegativeButtonText("Cancel").build(),
    )
}
