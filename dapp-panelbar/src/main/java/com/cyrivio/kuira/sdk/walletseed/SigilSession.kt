/*
 * Serves the wallet's seed from the saved Sigil snapshot and creates that snapshot; walletSeed
 * reads what forge saved.
 */
package com.cyrivio.kuira.sdk.walletseed

import com.cyrivio.kuira.core.crypto.LedgerText
import com.cyrivio.kuira.core.identity.passkey.PasskeyManager
import com.cyrivio.kuira.core.identity.sigil.SigilSnapshot
import com.cyrivio.kuira.core.identity.sigil.SigilStateStore
import javax.inject.Inject
import javax.inject.Singleton

/** The Sigil identity as the wallet's seed source: forging creates it, its seed builds the wallet. */
@Singleton
class SigilSession @Inject constructor(
    private val store: SigilStateStore,
    private val passkeyManager: PasskeyManager,
) : WalletSeedSource {
    /**
     * Two hex digits per byte, e.g. "0aff" gives 10 and -1; null while no snapshot is stored.
     */
    override suspend fun walletSeed(): ByteArray? =
        store.snapshot.value?.seedHex?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()

    /** Creates a passkey and the identity it protects, reporting each stage; saves and answers it. */
    fun forge(onStage: (String) -> Unit): SigilSnapshot {
        onStage("Creating passkey")
        val (credentialId, publicKeyHex) = passkeyManager.createPasskey("kuira")
        onStage("Deriving identity")
        // The seed is derived from the public key's hex characters, not from the decoded key
        // bytes.
        val seed = LedgerText.publicKey("sigil-seed", publicKeyHex.toByteArray())
        // The snapshot is saved before it is returned; if createPasskey throws, nothing is saved.
        return SigilSnapshot("did:midnight:${publicKeyHex.take(32)}", credentialId, publicKeyHex, seed).also(store::save)
    }
}
