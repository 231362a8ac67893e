package com.cyrivio.kuira.dapp.sigil

/**
 * Observable lifecycle of the user's Sigil.
 */
sealed class SigilStatus {
    /** Status not yet determined. */
    data object Initializing : SigilStatus()

    /** No credential exists. */
    data object None : SigilStatus()

    /** A backup is available but no identity minted yet. */
    data object BackupAvailable : SigilStatus()

    /** Forge is in-flight. [stage] is a progress label. */
    data class Creating(val stage: String) : SigilStatus()

    /** Identity minted. */
    data class Forged(val did: String, val credentialId: String, val publicKeyHex: String) : SigilStatus()

    /** Most recent call failed. */
    data class Error(val message: String) : SigilStatus()
}
