/*
 * Holds one wallet's live state and moves its value. An indexer subscription keeps unshielded
 * UTXOs current, while DustSyncManager and ShieldedTracker bring dust and zswap state to the tip.
 * start runs a first refresh, then a dust resync on each block. A send goes through
 * buildTransaction and then submitTransaction: the build selects inputs, adds change, pays the fee
 * from dust and marks inputs pending under balanceMutex; the submit posts to the node and releases
 * the inputs if refused. Progress is published on syncStatus and backupStatus.
 */
package com.cyrivio.kuira.sdk

import android.util.Log
import com.cyrivio.kuira.core.crypto.LedgerText
import com.cyrivio.kuira.core.crypto.dust.DustLocalState
import com.cyrivio.kuira.core.indexer.api.IndexerClient
import com.cyrivio.kuira.core.indexer.database.UtxoState
import com.cyrivio.kuira.core.indexer.repository.BalanceRepository
import com.cyrivio.kuira.core.indexer.repository.DustRepository
import com.cyrivio.kuira.core.indexer.repository.ShieldedRepository
import com.cyrivio.kuira.core.indexer.repository.SpentDustNullifierStore
import com.cyrivio.kuira.core.indexer.sync.SubscriptionManager
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager
import com.cyrivio.kuira.core.network.NetworkConfig
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.math.BigInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * One wallet of [keys] on a network: its unshielded UTXOs (kept by the indexer subscription),
 * its dust and shielded state, its sync and backup status, and the NIGHT transfers it makes.
 * [dustCloudBackup] and [appStateCloudBackup] are the cloud backups, null while turned off.
 */
class MidnightWallet(
    val keys: DerivedKeys,
    val networkConfig: NetworkConfig,
    private val indexerClient: IndexerClient,
    val balanceRepository: BalanceRepository,
    val dustRepository: DustRepository,
    private val utxoManager: UtxoManager,
    shieldedRepository: ShieldedRepository,
    subscriptionManager: SubscriptionManager,
    private val spentDustNullifiers: SpentDustNullifierStore,
    private val scope: CoroutineScope,
    var dustCloudBackup: DustStateCloudBackup? = null,
    var appStateCloudBackup: AppStateCloudBackup? = null,
    internal val appStateProvider: (suspend () -> ByteArray)? = null,
) {
    val walletAddress: String get() = keys.address

    /** Held while the dust state is read or changed by a sync or a spend. */
    internal val balanceMutex = Mutex()

    internal val shieldedTracker = ShieldedTracker(shieldedRepository, walletAddress, keys.zswapSeed)

    /**
     * Has its own mutex and memo; the memo decides whether ensureSynced does any work.
     */
    internal val dustSyncManager = DustSyncManager(dustRepository, walletAddress, keys.dustSeed)

    private val unshieldedSubscription = UnshieldedSubscription(subscriptionManager, scope, walletAddress)

    private val httpClient = HttpClient()

    /**
     * Hashes in submit order, kept only in this object.
     */
    private val submitted = MutableStateFlow<List<String>>(emptyList())

    private val _syncStatus = MutableStateFlow<SyncStatus>(SyncStatus.Idle)
    val syncStatus: StateFlow<SyncStatus> = _syncStatus.asStateFlow()

    /**
     * Dust and app-data statuses are updated separately through copy, so one backup never
     * overwrites the other's status.
     */
    private val _backupStatus = MutableStateFlow(BackupStatusSnapshot())
    val backupStatus: StateFlow<BackupStatusSnapshot> = _backupStatus.asStateFlow()

    /** Starts the unshielded subscription, then a first refresh, then a dust resync on each new block. */
    fun start() {
        // The UTXO subscription starts first, so unshielded balances arrive while the first
        // refresh runs.
        unshieldedSubscription.start()
        scope.launch {
            // The refresh finishes before blocks are collected, so this loop's resyncs never
            // overlap it.
            refresh()
            val resync = DustResyncTracker(this@MidnightWallet)
            try {
                // Each new block invokes the tracker. A non-cancellation error ends the loop with
                // a warning, and no further block resyncs happen for this start.
                BlockInfoUnitFlow(indexerClient.subscribeToBlocks()).collect { resync() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("MidnightWallet", "Block subscription ended: ${e.message}")
            }
        }
    }

    /** Resyncs shielded state and dust, then backs both up; a failing step doesn't stop the others. */
    suspend fun refresh() {
        // Progress is tagged with the DustRefresh phase. UpToDate follows only when
        // refreshWithPublish returns; if it throws, the last progress status stays.
        refreshWithPublish { processed, total -> publishSync(SyncPhase.DustRefresh, processed, total) }
        _syncStatus.value = SyncStatus.UpToDate
    }

    /** Brings the dust state up to the chain's tip once, reporting progress to [onProgress]. */
    suspend fun syncDust(onProgress: (suspend (processed: Int, total: Int) -> Unit)? = null) {
        // A failure sets Failed with its message and is then rethrown. Cancellation is rethrown
        // untouched, so the status keeps its last progress.
        try {
            syncDustWithProgress(onProgress) { processed, total -> publishSync(SyncPhase.DustSync, processed, total) }
            _syncStatus.value = SyncStatus.UpToDate
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _syncStatus.value = SyncStatus.Failed(e.message ?: "Dust sync failed")
            throw e
        }
    }

    /** Resyncs the dust state now rather than from the memo (e.g. on a new block). */
    internal suspend fun proactiveDustResync() {
        try {
            // Clearing the memo makes ensureSynced really sync instead of returning at once.
            // Errors are only logged, so a failed resync changes no status.
            dustSyncManager.invalidateMemo()
            // Takes balanceMutex before the manager's own mutex, so the resync waits for a
            // transaction being built.
            balanceMutex.withLock { dustSyncManager.ensureSynced() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("MidnightWallet", "Proactive dust resync failed: ${e.message}")
        }
    }

    /** Live balance: unshielded NIGHT from the UTXOs, shielded NIGHT and dust. */
    fun balanceFlow(): Flow<WalletBalance> = combine(
        balanceRepository.observeBalances(walletAddress),
        shieldedTracker.night,
        dustRepository.observeBalance(walletAddress),
    ) { balances, shielded, dust ->
        WalletBalance(
            balances.firstOrNull { it.tokenType == NIGHT }?.balance ?: BigInteger.ZERO,
            shielded,
            dust,
            computeDustRegistered(dust),
        )
    }

    /** Whether [address] is an unshielded address on this wallet's network. */
    fun isValidAddress(address: String): Boolean = LedgerText.isAddress("addr", networkConfig.networkId, address)

    /** The wallet's NIGHT counts as registered for dust generation once it holds dust. */
    internal fun computeDustRegistered(dust: BigInteger): Boolean = dust.signum() > 0

    /** Uploads the dust state to [dustCloudBackup], if it is on and a state exists. */
    suspend fun backupDustToCloud() {
        // Returns quietly when the backup is off or the repository has no state to export.
        val backend = dustCloudBackup ?: return
        val (state, lastEventId) = dustRepository.exportState(walletAddress) ?: return
        // The payload is the last event id, a newline, then the state as text bytes; an id of 0
        // gives a payload starting with 0 and a newline. A failed upload is published and still
        // thrown to the caller.
        backup({ s -> _backupStatus.update { it.copy(dust = s) } }) { backend.uploadDustState("$lastEventId\n$state".toByteArray()) }
    }

    /** Uploads [appMetadata] to [appStateCloudBackup], if it is on. */
    suspend fun backupAppStateToCloud(appMetadata: ByteArray) {
        val backend = appStateCloudBackup ?: return
        backup({ s -> _backupStatus.update { it.copy(appData = s) } }) { backend.uploadAppState(appMetadata) }
    }

    /** Turns the dust backup off and clears what it stored. */
    suspend fun disableDustCloudBackup() {
        // clear runs before the backend is dropped; if it throws, the backup stays on and its
        // status is unchanged.
        dustCloudBackup?.clear()
        dustCloudBackup = null
        _backupStatus.update { it.copy(dust = CloudBackupStatus.Idle) }
    }

    /** Turns the app-state backup off and clears what it stored. */
    suspend fun disableAppStateCloudBackup() {
        // Same order as the dust case: clear, drop, then Idle.
        appStateCloudBackup?.clear()
        appStateCloudBackup = null
        _backupStatus.update { it.copy(appData = CloudBackupStatus.Idle) }
    }

    /**
     * Publishes Syncing, then either UpToDate with the finish time in milliseconds, or Failed with
     * the message and a rethrow. Cancellation propagates and leaves Syncing.
     */
    private suspend fun backup(publish: (CloudBackupStatus) -> Unit, upload: suspend () -> Unit) {
        publish(CloudBackupStatus.Syncing)
        try {
            upload()
            publish(CloudBackupStatus.UpToDate(System.currentTimeMillis()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            publish(CloudBackupStatus.Failed(e.message ?: "Cloud backup failed"))
            throw e
        }
    }

    private fun publishSync(phase: SyncPhase, processed: Int, total: Int) {
        // fraction is processed over total, capped at 1, and null when total is 0. For example, 30
        // of 40 gives 0.75, 50 of 40 gives 1, and 0 of 0 gives null.
        _syncStatus.value = SyncStatus.Syncing(
            fraction = if (total > 0) (processed.toFloat() / total).coerceAtMost(1f) else null,
            eventsProcessed = processed,
            totalEvents = total,
            phase = phase,
        )
    }

    /**
     * Builds a transaction spending this wallet's available UTXOs, largest first, for [spend]
     * (value per token type) and paying [outputs], with the change back to this wallet, registered
     * to its dust key so that it generates dust like the NIGHT it came from; the fee is
     * paid with dust when [payFee]. The spent UTXOs stay pending until [submitTransaction] or [release].
     */
    suspend fun buildTransaction(
        spend: Map<String, BigInteger>,
        outputs: List<TransferOutput>,
        payFee: Boolean = true,
    ): String = balanceMutex.withLock {
        // inputs collects UTXO ids across all token types; allOutputs starts as the caller's
        // outputs and gains at most one change output per token.
        val inputs = mutableListOf<String>()
        val allOutputs = outputs.toMutableList()
        for ((tokenType, value) in spend) {
            var selected = BigInteger.ZERO
            // UTXOs are taken in the comparator's order until the sum reaches value. Spending
            // 1,000,000 when the first UTXO holds 5,000,000 takes that one alone.
            for (utxo in utxoManager.utxoDao.getUnspentUtxosForToken(walletAddress, tokenType).sortedWith(UtxoValueDescendingComparator())) {
                if (selected >= value) break
                inputs += utxo.id
                selected += BigInteger(utxo.value)
            }
            // A shortfall throws before anything is marked pending; asking 9,000,000 from
            // 7,000,000 gives Insufficient NIGHT balance.
            if (selected < value) throw IllegalArgumentException("Insufficient $tokenType balance")
            // Any overshoot returns as change carrying the wallet's dust public key, so the
            // 5,000,000 case adds 4,000,000 of change. An exact match adds none.
            if (selected > value) allOutputs += TransferOutput(walletAddress, tokenType, selected - value, DustLocalState.publicKey(keys.dustSeed))
        }
        // The inputs and outputs JSON is hex-encoded; submitTransaction and release decode the
        // same layout.
        val unbalanced = LedgerText.toHex(buildJsonObject {
            put("inputs", buildJsonArray { inputs.forEach { add(it) } })
            put("outputs", buildJsonArray { allOutputs.forEach { add(it.toJson()) } })
        }.toString())
        val tx = if (payFee) balance(unbalanced) else unbalanced
        // Inputs are marked pending only after balancing succeeds, so a fee failure leaves every
        // UTXO available.
        utxoManager.utxoDao.markAsPending(inputs)
        tx
    }

    /** Pays the fee of [unbalanced] with dust not spent already, through the ledger's balancer. */
    private suspend fun balance(unbalanced: String): String {
        // With no exported state the error is No DUST; if the balancer answers null, it is Not
        // enough DUST.
        val stored = dustRepository.exportState(walletAddress) ?: throw IllegalStateException("No DUST to pay the fee")
        // The state becomes a native object for the balancer; the finally frees it whether
        // balancing returns or throws.
        val pointer = DustLocalState.deserialize(stored.first).toPointer()
        try {
            // Nullifiers recorded by submitTransaction are passed comma-joined, so dust already
            // spent by an earlier submit isn't chosen again.
            return TransactionBalancerNative.nativeBalanceProvenTransaction(
                unbalanced, pointer, keys.dustSeed, "", System.currentTimeMillis(), "", networkConfig.networkId,
                spentDustNullifiers.spentNullifiers().joinToString(","), System.currentTimeMillis(),
            ) ?: throw IllegalStateException("Not enough DUST to pay the fee")
        } finally {
            DustLocalState.free(pointer)
        }
    }

    /**
     * Submits [transaction] to the node and answers its hash; its dust fee is remembered as spent.
     * A refused transaction releases its inputs and throws with the node's reason.
     */
    suspend fun submitTransaction(transaction: String): String {
        // Decoding the hex here yields the inputs that release needs if the node refuses.
        val json = Json.parseToJsonElement(LedgerText.fromHex(transaction)).jsonObject
        val answer = try {
            val response = httpClient.post("${networkConfig.nodeUrl}/api/v1/transactions") {
                contentType(ContentType.Application.Json)
                setBody(json.toString())
            }
            Json.parseToJsonElement(response.bodyAsText()).jsonObject.also {
                // A non-success status throws with the node's error text, such as the already
                // spent refusal when a transaction is resubmitted.
                if (!response.status.isSuccess()) throw IllegalStateException("Node refused the transaction: ${it.string("error")}")
            }
        } catch (e: Exception) {
            // Any failure of the post, the body parse or the status check frees the inputs before
            // rethrowing.
            release(json)
            throw e
        }
        // Recorded only after acceptance, so later fee balancing skips that dust.
        json["dustSpend"]?.let { spentDustNullifiers.markSpent(it.jsonPrimitive.content) }
        return answer.string("hash").also { hash -> submitted.update { it + hash } }
    }

    /** Hashes this wallet submitted, with whether its own UTXOs show them on chain yet. */
    suspend fun submittedTransactions(): List<Pair<String, Boolean>> {
        // A hash counts as on chain once any of this wallet's UTXOs, such as a change output,
        // names it as its transaction.
        val seen = utxoManager.utxoDao.getAllUtxosForAddress(walletAddress).map { it.transactionHash }.toSet()
        return submitted.value.map { it to (it in seen) }
    }

    /** Makes the inputs of a transaction that won't be sent available again. */
    internal suspend fun release(transaction: JsonObject) {
        val inputs = transaction["inputs"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
        // Only inputs still PENDING are freed; unknown ids and UTXOs in other states are left
        // alone.
        val pending = inputs.filter { utxoManager.utxoDao.getUtxoById(it)?.state == UtxoState.PENDING }
        if (pending.isNotEmpty()) utxoManager.utxoDao.markAsAvailable(pending)
    }

    /**
     * Closes the clients but not the scope; MidnightSdk.close cancels the scope first.
     */
    fun close() {
        httpClient.close()
        indexerClient.close()
    }

    /**
     * A missing key throws IllegalStateException naming it.
     */
    private fun JsonObject.string(key: String) = this[key]?.jsonPrimitive?.content ?: throw IllegalStateException("Missing $key")

    companion object {
        // The token type key used in spend maps, UTXO balances and shielded balances.
        const val NIGHT = "NIGHT"
    }
}

/** One output of a transaction: [value] of [tokenType] to [owner], generating dust for [dustPublicKey] if set. */
class TransferOutput(val owner: String, val tokenType: String, val value: BigInteger, val dustPublicKey: String? = null) {
    /**
     * value goes as a decimal string, so amounts of any size pass unchanged; dustPublicKey is left
     * out when null.
     */
    fun toJson() = buildJsonObject {
        put("owner", owner)
        put("tokenType", tokenType)
        put("value", value.toString())
        dustPublicKey?.let { put("dustPublicKey", it) }
    }
}

/** The wallet's shielded (zswap) state: [resync] brings it to the tip, [night] is its NIGHT. */
internal class ShieldedTracker(
    private val repository: ShieldedRepository,
    private val address: String,
    private val seed: ByteArray,
) {
    /**
     * Zero until the first resync.
     */
    val night = MutableStateFlow(BigInteger.ZERO)

    suspend fun resync() {
        repository.sync(address, seed)
        // A missing shielded state reads as zero.
        night.value = repository.loadState(address)?.balance(MidnightWallet.NIGHT) ?: BigInteger.ZERO
    }

    fun currentNight(): BigInteger = night.value
}

/**
 * Dust syncs of one wallet, one at a time: [ensureSynced] syncs unless an earlier sync is still
 * trusted (the memo, cleared by [invalidateMemo]); [refreshIncremental] always syncs.
 */
internal class DustSyncManager(
    private val repository: DustRepository,
    private val address: String,
    private val dustSeed: ByteArray,
) {
    /**
     * Serializes ensureSynced and refreshIncremental, so two dust syncs never run at once.
     */
    private val mutex = Mutex()

    /**
     * Volatile because invalidateMemo writes it without the mutex.
     */
    @Volatile
    private var synced = false

    suspend fun ensureSynced(progress: (suspend (processed: Int, total: Int) -> Unit)? = null) = mutex.withLock {
        if (!synced) sync(progress)
    }

    suspend fun refreshIncremental(publish: suspend (processed: Int, total: Int) -> Unit) = mutex.withLock { sync(publish) }

    /**
     * Doesn't wait for the mutex, so a sync already running sets the memo again when it ends.
     */
    fun invalidateMemo() {
        synced = false
    }

    /**
     * The memo is set only after syncDustState returns; a throw leaves it false, so the next
     * ensureSynced tries again.
     */
    private suspend fun sync(progress: (suspend (Int, Int) -> Unit)?) {
        repository.syncDustState(address, dustSeed, progress)
        synced = true
    }
}
