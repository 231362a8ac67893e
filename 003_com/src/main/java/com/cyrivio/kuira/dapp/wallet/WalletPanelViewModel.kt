package com.cyrivio.kuira.dapp.wallet

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrivio.kuira.core.identity.backup.DriveAuthManager
import com.cyrivio.kuira.core.identity.sigil.SigilStateStore
import com.cyrivio.kuira.core.network.MidnightNetwork
import com.cyrivio.kuira.dapp.backup.AppDataBackupProvider
import com.cyrivio.kuira.dapp.sigil.IdentityProvenanceStore
import com.cyrivio.kuira.sdk.BackupStatusSnapshot
import com.cyrivio.kuira.sdk.MidnightSdk
import com.cyrivio.kuira.sdk.walletruntime.MidnightSdkProvider
import com.cyrivio.kuira.sdk.walletruntime.NetworkPreferenceStore
import com.cyrivio.kuira.sdk.walletruntime.SessionLock
import com.cyrivio.kuira.sdk.walletruntime.WalletConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Optional
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The wallet panel: with a Sigil it has the runtime build the wallet of the requested
 * [WalletConfig] and shows it Ready with its live balance; without one it is SigilRequired, and a
 * session lock shows Locked until an unlock retries.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class WalletPanelViewModel @Inject constructor(
    private val sdkProvider: MidnightSdkProvider,
    private val sigilStateStore: SigilStateStore,
    private val driveAuth: DriveAuthManager,
    private val sessionLock: SessionLock,
    private val networkStore: NetworkPreferenceStore,
    @ApplicationContext internal val appContext: Context,
    private val appDataProvider: Optional<AppDataBackupProvider>,
    private val backupState: DustBackupStateStore,
    private val restoreGate: DustRestoreGateImpl,
    private val identityProvenance: IdentityProvenanceStore,
) : ViewModel() {
    internal val _status = MutableStateFlow<WalletStatus>(WalletStatus.None)
    val status: StateFlow<WalletStatus> = _status.asStateFlow()

    internal var observeBalanceJob: Job? = null
    internal var lastRequestedConfig: WalletConfig? = null
    internal val _retryRequests = MutableSharedFlow<WalletConfig>(extraBufferCapacity = 1)
    internal var observedWalletAddress: String? = null

    private val sdk = MutableStateFlow<MidnightSdk?>(null)
    private var retryJob: Job? = null

    /** The sync pill, null while the wallet isn't syncing. */
    val syncProgress: Flow<WalletSyncProgress?> =
        sdk.flatMapLatest { built -> WalletSyncProgressFlow(flow { walletSyncStatus(built) }, this) }

    val backupStatus: Flow<BackupStatusSnapshot> = sdk.flatMapLatest { built -> flow { walletBackupStatus(built) } }

    init {
        viewModelScope.launch { sessionLock.locked.collect(SessionLockCollector(this@WalletPanelViewModel)) }
        viewModelScope.launch { sigilStateStore.snapshot.collect(SigilLifecycleCollector(this@WalletPanelViewModel)) }
    }

    /** The config of the chosen network, with the cloud backups the user turned on. */
    fun walletConfig(): WalletConfig = WalletConfig(
        network = networkStore.config(),
        dustBackup = driveAuth.dustBackup.takeIf { backupState.dustEnabled },
        appStateBackup = driveAuth.appStateBackup.takeIf { backupState.appStateEnabled },
        appStateProvider = appDataProvider.orElse(null)?.let { provider -> { snapshotAppState(provider) } },
    )

    fun chooseNetwork(network: MidnightNetwork) = networkStore.setNetwork(network)

    /** Asks for the wallet of [config]; retries (after an unlock or a new Sigil) run for [activity]. */
    fun requestWallet(config: WalletConfig, activity: FragmentActivity) {
        if (retryJob == null) {
            retryJob = viewModelScope.launch { _retryRequests.collect(RefreshBalanceCollector(this@WalletPanelViewModel, activity)) }
        }
        viewModelScope.launch { refreshBalance(config, activity) }
    }

    /** Builds (or reuses) the wallet of [config] and shows it Ready, following its balance. */
    suspend fun refreshBalance(config: WalletConfig, activity: FragmentActivity) {
        lastRequestedConfig = config
        when {
            sessionLock.locked.value -> {
                _status.value = WalletStatus.Locked
                return
            }
            sigilStateStore.snapshot.value == null -> {
                _status.value = WalletStatus.SigilRequired
                return
            }
        }
        if (!isReadyStatus(_status.value)) _status.value = WalletStatus.Loading
        try {
            val built = sdkProvider.sdkFor(config) ?: run {
                _status.value = WalletStatus.SigilRequired
                return
            }
            sdk.value = built
            observedWalletAddress = built.wallet.walletAddress
            _status.value = WalletStatus.Ready(built.wallet.balanceFlow().first(), built.wallet.walletAddress)
            observeBalanceJob?.cancel()
            observeBalanceJob = viewModelScope.launch { collectBalance(built, this@WalletPanelViewModel) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _status.value = WalletStatus.Failed(e.message ?: "Wallet unavailable")
        }
    }
}
