/*
 * Publishes one SigilStatus flow for SigilStatusPanel. Forge runs on the IO dispatcher, shows each
 * stage as Creating, copies the encoded snapshot to Block Store and marks the identity as forged
 * here. Restore reads that copy, then requires a passed biometric prompt, saves it to
 * SigilStateStore and marks it restored, the flag DustRestoreGateImpl later checks.
 */
package com.cyrivio.kuira.dapp.sigil

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrivio.kuira.core.auth.BiometricGate
import com.cyrivio.kuira.core.identity.backup.BlockStoreBackupStorage
import com.cyrivio.kuira.core.identity.sigil.SigilSnapshot
import com.cyrivio.kuira.core.identity.sigil.SigilStateStore
import com.cyrivio.kuira.dapp.backup.AppDataBackupProvider
import com.cyrivio.kuira.sdk.walletruntime.MidnightSdkProvider
import com.cyrivio.kuira.sdk.walletseed.SigilSession
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Optional
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The Sigil identity's lifecycle: Initializing, then None (or BackupAvailable when Block Store
 * holds one); [forge] creates it through the passkey, [restore] takes the backup back, [signOut]
 * clears it.
 */
@HiltViewModel
class SigilPanelViewModel @Inject constructor(
    private val sigilSession: SigilSession,
    private val sigilStateStore: SigilStateStore,
    private val identityProvenance: IdentityProvenanceStore,
    private val blockStoreStorage: BlockStoreBackupStorage,
    private val biometricGate: BiometricGate,
    private val sdkProvider: MidnightSdkProvider,
    private val appDataProvider: Optional<AppDataBackupProvider>,
) : ViewModel() {
    /**
     * Initializing until the init coroutine works out the resting status.
     */
    private val _status = MutableStateFlow<SigilStatus>(SigilStatus.Initializing)
    val status: StateFlow<SigilStatus> = _status.asStateFlow()

    init {
        viewModelScope.launch { _status.value = restingStatus() }
    }

    fun forge() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Every stage the session reports replaces the status as Creating(stage).
                val snapshot = sigilSession.forge { stage -> _status.value = SigilStatus.Creating(stage) }
                // Stored before the status turns Forged; if storing throws, the user sees Error
                // instead.
                blockStoreStorage.store(snapshot.encode().toByteArray())
                identityProvenance.restored = false
                _status.value = snapshot.forged()
            } catch (e: CancellationException) {
                // Rethrown so a cancelled viewModelScope ends the coroutine rather than showing
                // Error.
                throw e
            } catch (e: Exception) {
                _status.value = SigilStatus.Error(e.message ?: "Sigil creation failed")
            }
        }
    }

    /** Takes the Block Store backup back after the user authenticates. */
    fun restore() {
        // Without a backup this returns silently and leaves the status unchanged.
        val backup = blockStoreStorage.retrieve() ?: return
        if (!biometricGate.authenticate()) {
            _status.value = SigilStatus.Error("Authentication failed")
            return
        }
        // Decodes UTF-8, like toByteArray in forge; a backup with fewer than four lines throws
        // from here.
        val snapshot = SigilSnapshot.decode(String(backup))
        sigilStateStore.save(snapshot)
        identityProvenance.restored = true
        _status.value = snapshot.forged()
    }

    /** Repeats what failed: the restore while Block Store holds a backup, the forge otherwise. */
    fun retry() = if (blockStoreStorage.retrieve() != null) restore() else forge()

    /** Clears the identity and tears its wallet down, so nothing (the connector included) answers from it. */
    fun signOut() {
        sigilStateStore.clear()
        // Sign-out leaves the Block Store copy, so this gives BackupAvailable when one exists,
        // else None.
        _status.value = restingStatus()
        // The status resets first; the clear runs afterwards in its own coroutine.
        viewModelScope.launch { sdkProvider.clear() }
    }

    /**
     * A saved snapshot wins: the result is Forged even when Block Store also holds a copy.
     */
    private fun restingStatus(): SigilStatus = sigilStateStore.snapshot.value?.forged()
        ?: if (blockStoreStorage.retrieve() != null) SigilStatus.BackupAvailable else SigilStatus.None

    private fun SigilSnapshot.forged() = SigilStatus.Forged(did, credentialId, publicKeyHex)
}
