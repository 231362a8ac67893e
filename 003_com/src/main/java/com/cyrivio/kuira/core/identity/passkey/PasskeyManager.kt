package com.cyrivio.kuira.core.identity.passkey

import com.cyrivio.kuira.stubs.identity.PasskeyProviderStandIn
import javax.inject.Inject
import javax.inject.Singleton

/** Creates the passkey that protects a Sigil, through the credential provider (a stand-in here). */
@Singleton
class PasskeyManager @Inject constructor() {
    /** A new passkey's (credentialId, publicKeyHex); throws when the provider refuses. */
    fun createPasskey(userName: String): Pair<String, String> = PasskeyProviderStandIn.createCredential(userName)
}
