/*
 * Owns the wallet panel's state: a status flow driven by refreshBalance and two init-time
 * collectors, a send flow, and backup toggles kept both in DustBackupStateStore and in local
 * flows. Every wallet-derived flow hangs off the private sdk flow through flatMapLatest, so a
 * newly built wallet switches the sync, operation and backup views to it. requestWallet starts the
 * retry collector once and then refreshes. Enabling a backup may first emit a Drive consent
 * request, which Settings launches and reports back through onDustConsent or onAppDataConsent. The
 * functions after the class map backup status to the lanes Settings draws.
 */
package com.cyrivio.kuira.dapp.wallet

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrivio.kuira.core.identity.backup.DriveAuthManager
import com.cyrivio.kuira.core.identity.sigil.SigilStateStore
import com.cyrivio.kuira.core.network.MidnightNetwork
import com.cyrivio.kuira.dapp.backup.AppDataBackupProvider
import com.cyrivio.kuira.dapp.backup.BackupLaneState
import com.cyrivio.kuira.dapp.backup.BackupSectionState
import com.cyrivio.kuira.dapp.sigil.IdentityProvenanceStore
import com.cyrivio.kuira.sdk.BackupStatusSnapshot
import com.cyrivio.kuira.sdk.CloudBackupStatus
import com.cyrivio.kuira.sdk.MidnightSdk
import com.cyrivio.kuira.sdk.walletruntime.MidnightSdkProvider
import com.cyrivio.kuira.sdk.walletruntime.NetworkPreferenceStore
import com.cyrivio.kuira.sdk.walletruntime.SessionLock
import com.cyrivio.kuira.sdk.walletruntime.WalletConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigInteger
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
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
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
    /**
     * Starts as None until refreshBalance or a collector sets it; it is internal, so the collector
     * classes given this view model can reach it.
     */
    internal val _status = MutableStateFlow<WalletStatus>(WalletStatus.None)
    val status: StateFlow<WalletStatus> = _status.asStateFlow()

    internal var observeBalanceJob: Job? = null
    /**
     * Written at the start of every refreshBalance, before the lock and Sigil checks, so it holds
     * the latest request even when that request stopped at Locked or SigilRequired.
     */
    internal var lastRequestedConfig: WalletConfig? = null
    /**
     * One slot of extra buffer lets tryEmit succeed while the collector is still busy with a
     * previous config.
     */
    internal val _retryRequests = MutableSharedFlow<WalletConfig>(extraBufferCapacity = 1)
    internal var observedWalletAddress: String? = null

    /**
     * Null until refreshBalance gets a wallet; while it is null, sends do nothing, recipients are
     * invalid and the running operation reads null.
     */
    private val sdk = MutableStateFlow<MidnightSdk?>(null)
    private var retryJob: Job? = null

    /** The sync pill, null while the wallet isn't syncing. */
    val syncProgress: Flow<WalletSyncProgress?> =
        sdk.flatMapLatest { built -> WalletSyncProgressFlow(flow { walletSyncStatus(built) }, this) }

    /** The label of the wallet's running operation (e.g. a send), null while none runs. */
    val runningOperation: Flow<String?> = sdk.flatMapLatest { built ->
        built?.operations?.active?.map { active -> if (hasActiveOperations(active)) active.first().label else null } ?: flowOf(null)
    }

    /**
     * Emits whatever walletBackupStatus sends for the current wallet, and restarts for each new
     * sdk value.
     */
    val backupStatus: Flow<BackupStatusSnapshot> = sdk.flatMapLatest { built -> flow { walletBackupStatus(built) } }

    private val _send = MutableStateFlow<SendUiState>(SendUiState.Idle)
    internal val send: StateFlow<SendUiState> = _send.asStateFlow()

    private val dustEnabling = MutableStateFlow(false)
    /**
     * Seeded once from the persisted store; each toggle method below writes the store and the flow
     * together so the two stay equal.
     */
    private val dustEnabled = MutableStateFlow(backupState.dustEnabled)
    private val appStateEnabled = MutableStateFlow(backupState.appStateEnabled)

    /** The Settings' backup lanes: the Sigil, DUST (its toggle and status) and app data. */
    val backupSection: Flow<BackupSectionState> =
        combine(backupStatus, sigilStateStore.snapshot, dustEnabling, dustEnabled, appStateEnabled) { status, sigil, enabling, enabled, appState ->
            val section = buildBackupSection(status, sigil, enabling, enabled)
            // Not turned on yet: the app-data lane offers to enable it.
            if (appState || status.appData != CloudBackupStatus.Idle) section
            else section.copy(appData = CloudBackupStatus.NeedsConsent.toAppDataLane())
        }

    /** Consent screens to launch before the DUST and the app-data backups turn on. */
    internal val dustConsentRequests = MutableSharedFlow<IntentSenderRequest>(extraBufferCapacity = 1)
    /**
     * One buffered slot lets tryEmit hand over a request without suspending; when no collector is
     * subscribed, the request is dropped.
     */
    internal val appDataConsentRequests = MutableSharedFlow<IntentSenderRequest>(extraBufferCapacity = 1)

    /**
     * Both collectors live as long as the view model, and lock or Sigil changes are handled by the
     * collector classes given this instance.
     */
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

    /**
     * Only stores the choice; the new network takes effect when a later walletConfig reads
     * networkStore.
     */
    fun chooseNetwork(network: MidnightNetwork) = networkStore.setNetwork(network)

    /** Whether [address] can receive from this wallet; false before the wallet is built. */
    internal fun isValidRecipient(address: String): Boolean = sdk.value?.wallet?.isValidAddress(address) == true

    /** Sends [amount] stars to [toAddress]; [send] follows it to Success or Failure. */
    internal fun sendNight(toAddress: String, amount: BigInteger) {
        // Without a built wallet the call returns at once and send stays Idle.
        val built = sdk.value ?: return
        // Set before launching so the UI leaves Idle immediately. Each progress callback then
        // replaces the stage text, and the result callback sets Success with the hash or Failure
        // with the message.
        _send.value = SendUiState.Sending("Starting")
        built.launchSendNight(toAddress, amount, onProgress = { _send.value = SendUiState.Sending(it.stage) }) { result ->
            _send.value = when (result) {
                is MidnightSdk.SendResult.Success -> SendUiState.Success(result.txHash)
                is MidnightSdk.SendResult.Failed -> SendUiState.Failure(result.message)
            }
        }
    }

    /** The Sigil's secret (the wallet seed, hex) for the Settings' secret section. */
    internal fun sigilSecret(): String? = sigilStateStore.snapshot.value?.seedHex

    internal fun resetSend() {
        _send.value = SendUiState.Idle
    }

    /** Turns the DUST backup on, asking Drive consent first when it is missing. */
    fun enableDustBackup() {
        // Set first so dustToggleLane shows the lane as working while consent is pending;
        // onDustConsent or turnOnDustBackup clears it.
        dustEnabling.value = true
        val consent = driveAuth.consentIntent(appContext)
        // A null consent intent means no consent screen is needed, so the backup turns on right
        // away.
        if (consent != null) dustConsentRequests.tryEmit(IntentSenderRequest.Builder(consent).build())
        else viewModelScope.launch { turnOnDustBackup() }
    }

    fun onDustConsent(result: ActivityResult) {
        // Any result other than granted ends the working state, and the lane then shows unchecked
        // unless it was enabled before.
        if (consentVerdict(result) == ConsentVerdict.GRANTED) viewModelScope.launch { turnOnDustBackup() }
        else dustEnabling.value = false
    }

    fun disableDust() {
        // The persisted flag drops before the SDK call, so a later walletConfig leaves the DUST
        // backup out even when no wallet exists yet.
        backupState.dustEnabled = false
        dustEnabled.value = false
        viewModelScope.launch { sdk.value?.let { disableDustBackup(it) } }
    }

    /** Turns the app-data backup on, asking Drive consent first when it is missing. */
    fun enableAppStateBackup() {
        val consent = driveAuth.consentIntent(appContext)
        // Unlike DUST, no working flag is set, so the lane keeps its shown state until consent
        // returns.
        if (consent != null) appDataConsentRequests.tryEmit(IntentSenderRequest.Builder(consent).build())
        else viewModelScope.launch { turnOnAppStateBackup() }
    }

    fun onAppDataConsent(result: ActivityResult) {
        // A refused or cancelled consent changes nothing here.
        if (consentVerdict(result) == ConsentVerdict.GRANTED) viewModelScope.launch { turnOnAppStateBackup() }
    }

    fun disableAppState() {
        backupState.appStateEnabled = false
        appStateEnabled.value = false
        viewModelScope.launch { sdk.value?.let { disableAppStateBackup(it) } }
    }

    /**
     * Both conditions must hold: an OK result alone is not enough while driveAuth.hasConsent is
     * false.
     */
    private fun consentVerdict(result: ActivityResult) =
        if (result.resultCode == Activity.RESULT_OK && driveAuth.hasConsent()) ConsentVerdict.GRANTED else ConsentVerdict.UNANSWERED

    private suspend fun turnOnDustBackup() {
        // The flags are set before any upload, so the lane reads enabled even when the immediate
        // backup below throws; runCatching swallows that failure.
        backupState.dustEnabled = true
        dustEnabled.value = true
        dustEnabling.value = false
        // With no wallet built yet, only the flags change, and walletConfig adds the DUST backup
        // to the next build.
        sdk.value?.wallet?.let { wallet ->
            wallet.dustCloudBackup = driveAuth.dustBackup
            runCatching { wallet.backupDustToCloud() }
        }
    }

    private suspend fun turnOnAppStateBackup() {
        backupState.appStateEnabled = true
        appStateEnabled.value = true
        // With no wallet, the flags alone carry the choice into the next walletConfig. With a
        // wallet, the first upload uses a fresh snapshot when a provider is present.
        val wallet = sdk.value?.wallet ?: return
        wallet.appStateCloudBackup = driveAuth.appStateBackup
        appDataProvider.orElse(null)?.let { provider -> runCatching { wallet.backupAppStateToCloud(snapshotAppState(provider)) } }
    }

    /** Asks for the wallet of [config]; retries (after an unlock or a new Sigil) run for [activity]. */
    fun requestWallet(config: WalletConfig, activity: FragmentActivity) {
        // The retry collector starts on the first call only, so retries keep using the activity
        // passed at that time.
        if (retryJob == null) {
            retryJob = viewModelScope.launch { _retryRequests.collect(RefreshBalanceCollector(this@WalletPanelViewModel, activity)) }
        }
        viewModelScope.launch { refreshBalance(config, activity) }
    }

    /** Builds (or reuses and refreshes) the wallet of [config] and shows it Ready, following its balance. */
    suspend fun refreshBalance(config: WalletConfig, activity: FragmentActivity) {
        lastRequestedConfig = config
        // The lock is checked before the Sigil, so a locked session with no Sigil shows Locked.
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
        // A status that isReadyStatus accepts stays visible during the rebuild instead of being
        // replaced by Loading.
        if (!isReadyStatus(_status.value)) _status.value = WalletStatus.Loading
        try {
            // reused is read before sdkFor. An identical instance means the provider returned the
            // existing wallet, which is then refreshed instead of rebuilt.
            val reused = sdkProvider.current
            val built = sdkProvider.sdkFor(config) ?: run {
                _status.value = WalletStatus.SigilRequired
                return
            }
            if (built === reused) built.wallet.refresh()
            sdk.value = built
            observedWalletAddress = built.wallet.walletAddress
            // The first balance is awaited before Ready shows. The previous observer is cancelled
            // before a new one starts, so only one follows the balance.
            _status.value = WalletStatus.Ready(built.wallet.balanceFlow().first(), built.wallet.walletAddress)
            observeBalanceJob?.cancel()
            observeBalanceJob = viewModelScope.launch { collectBalance(built, this@WalletPanelViewModel) }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled viewModelScope ends the coroutine instead of showing
            // Failed.
            throw e
        } catch (e: Exception) {
            // Any other failure, whether from building, refreshing or the first balance, becomes
            // Failed with its message or the fallback text.
            _status.value = WalletStatus.Failed(e.message ?: "Wallet unavailable")
        }
    }
}

/** Decimal places of NIGHT amounts. */
const val NIGHT_DECIMALS = 6

/**
 * Next lane for the DUST toggle. While enabling it shows as working; once enabled, a
 * Failed backup status surfaces its reason as the lane's error.
 */
fun dustToggleLane(
    enabled: Boolean,
    enabling: Boolean,
    status: CloudBackupStatus,
): BackupLaneState = when {
    // Checked before enabled, so while working no Failed error is shown even if the status has
    // one.
    enabling -> BackupLaneState.Toggle(checked = true, working = true)
    // The error is set only when enabled and the status is Failed; otherwise it stays null.
    enabled -> BackupLaneState.Toggle(
        checked = true,
        error = (status as? CloudBackupStatus.Failed)?.let { friendlyBackupError(it.message) },
    )
    else -> BackupLaneState.Toggle(checked = false)
}

/**
 * UpToDate and Offline both read On and checked. Only NeedsConsent and Failed give the lane an
 * action button, and Failed is styled as danger with a friendly error.
 */
internal fun CloudBackupStatus.toAppDataLane(): BackupLaneState = when (this) {
    CloudBackupStatus.Idle -> BackupLaneState.Ok("None yet")
    CloudBackupStatus.Syncing -> BackupLaneState.Syncing(null)
    is CloudBackupStatus.UpToDate -> BackupLaneState.Ok("On", checked = true)
    CloudBackupStatus.Offline -> BackupLaneState.Ok("On", checked = true)
    CloudBackupStatus.NeedsConsent -> BackupLaneState.Action(state = "Off", cta = "Enable")
    is CloudBackupStatus.Failed -> BackupLaneState.Action(
        state = "Failed",
        cta = "Retry",
        danger = true,
        error = friendlyBackupError(message),
    )
}

/**
 * Turns a raw Drive failure message into something a person can act on.
 */
private fun friendlyBackupError(raw: String?): String {
    // A null message becomes empty, so it falls through to the blank check and gets the generic
    // text.
    val msg = raw.orEmpty()
    // For example, "Unable to resolve host" hits the offline case, "Task was cancelled" the cancel
    // case, and a whitespace-only message the generic text; any other message is shown unchanged.
    return when {
        // First match wins, so the specific cases must stay ahead of the broad "cancel" substring
        // check.
        msg.contains("UNREGISTERED_ON_API_CONSOLE", ignoreCase = true) ->
            "Drive not set up for this app — register its OAuth client (package + SHA-1) in Google Cloud Console."
        msg.contains("resolve host", ignoreCase = true) ||
            msg.contains("No address associated", ignoreCase = true) ||
            msg.contains("Unable to resolve", ignoreCase = true) ->
            "Offline — will sync when you're back online."
        msg.contains("cancel", ignoreCase = true) -> "Cloud sync cancelled."
        msg.isBlank() -> "Cloud sync failed"
        else -> msg
    }
}
