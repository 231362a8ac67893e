// STAND-IN for the services behind the identity layer, which can't run here: the passkey
// credential provider (Credential Manager), Block Store, Google Drive's app-data folder with its
// consent screen, and the biometric prompt. Each keeps its data in this process's memory and
// answers at once; a test's own call may set a refusal.
package com.cyrivio.kuira.stubs.identity

import com.cyrivio.kuira.core.crypto.LedgerText
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The passkey credential provider: creates a credential for a user name. */
object PasskeyProviderStandIn {
    private val counter = AtomicInteger()

    /** When set, the next creation fails with this message. */
    @Volatile
    var refusal: String? = null

    /** A new credential's (credentialId, publicKeyHex). */
    fun createCredential(userName: String): Pair<String, String> {
        refusal?.let { refusal = null; throw IllegalStateException(it) }
        val id = LedgerText.publicKey("credential", "$userName:${counter.incrementAndGet()}:${System.nanoTime()}".toByteArray())
        return id to LedgerText.publicKey("passkey", id.toByteArray())
    }
}

/** Block Store: small blobs that outlive the app's data, per key. */
object BlockStoreStandIn {
    val blobs = ConcurrentHashMap<String, ByteArray>()
}

/** Google Drive's app-data folder, and whether the user granted the app access to it. */
object DriveStandIn {
    val files = ConcurrentHashMap<String, ByteArray>()

    @Volatile
    var consentGranted = false

    /** When set, uploads fail with this message (e.g. no network). */
    @Volatile
    var uploadFailure: String? = null
}

/** The biometric prompt: answers whether the user authenticated. */
object BiometricPromptStandIn {
    @Volatile
    var authenticates = true
}
