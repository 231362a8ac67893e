/*
 * Answers the wallet runtime's DUST-restore question from three stored conditions.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.core.identity.backup.DriveAuthManager
import com.cyrivio.kuira.dapp.sigil.IdentityProvenanceStore
import com.cyrivio.kuira.sdk.walletruntime.DustRestoreGate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A new wallet restores its dust state from Drive only when the identity was restored (not
 * forged here), the DUST backup is on and Drive access was granted.
 */
@Singleton
class DustRestoreGateImpl @Inject constructor(
    private val driveAuth: DriveAuthManager,
    private val backupState: DustBackupStateStore,
    private val identityProvenance: IdentityProvenanceStore,
) : DustRestoreGate {
    /**
     * All three must hold, and && stops at the first false, so Drive consent is read only when the
     * identity was restored and the DUST backup is on. A forged identity never restores.
     */
    override suspend fun shouldRestoreDust(): Boolean =
        identityProvenance.restored && backupState.dustEnabled && driveAuth.hasConsent()
}
