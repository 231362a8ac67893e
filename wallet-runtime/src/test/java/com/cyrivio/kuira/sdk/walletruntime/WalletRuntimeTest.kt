/*
 * Runs the wallet runtime end to end against a local indexer server and the connector. A provider
 * builds a wallet from a fixed seed through the factory, funding arrives through the server, and
 * the tests check balances, sends, failing sends, connector JSON-RPC calls, cloud backups and dust
 * restore. Every SDK built goes into built, so tearDown closes it before the server stops. The
 * restore field is read by the dust gate each time it is asked, so a test can flip it before
 * building the next wallet.
 */
package com.cyrivio.kuira.sdk.walletruntime

import androidx.test.core.app.ApplicationProvider
import com.cyrivio.kuira.core.connector.ApprovalManager
import com.cyrivio.kuira.core.connector.ApprovalRequest
import com.cyrivio.kuira.core.connector.ConnectorManager
import com.cyrivio.kuira.core.crypto.LedgerText
import com.cyrivio.kuira.core.crypto.dust.DustLocalState
import com.cyrivio.kuira.core.network.NetworkConfig
import com.cyrivio.kuira.sdk.ActiveOperation
import com.cyrivio.kuira.sdk.AppStateCloudBackup
import com.cyrivio.kuira.sdk.CloudBackupStatus
import com.cyrivio.kuira.sdk.DustStateCloudBackup
import com.cyrivio.kuira.sdk.MidnightSdk
import com.cyrivio.kuira.sdk.OperationKind
import com.cyrivio.kuira.sdk.OperationTerminalStatus
import com.cyrivio.kuira.sdk.SyncPhase
import com.cyrivio.kuira.sdk.SyncStatus
import com.cyrivio.kuira.sdk.deriveKeys
import com.cyrivio.kuira.sdk.waitForFunding
import com.cyrivio.kuira.sdk.walletseed.WalletSeedSource
import com.cyrivio.kuira.stubs.indexer.IndexerStandIn
import java.math.BigInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the application context that the factory and the label lookup through
 * getString need.
 */
@RunWith(RobolectricTestRunner::class)
class WalletRuntimeTest {
    // Its dust outputs are hours old, so they are grown to capacity.
    private val standIn = IndexerStandIn(clock = { System.currentTimeMillis() - 10_000_000 }).start()
    private val network = NetworkConfig.local("http://127.0.0.1:${standIn.boundPort}")
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Every approval answers true, so connector calls never wait for a user.
     */
    private val connector = ConnectorManager(network, object : ApprovalManager {
        override suspend fun requestApproval(request: ApprovalRequest) = true
    })
    /**
     * The gate below reads this on each call, so setting it before a build decides that wallet's
     * restore.
     */
    private var restore = false
    private val factory = MidnightSdkFactory(context, connector, object : DustRestoreGate {
        override suspend fun shouldRestoreDust() = restore
    })
    private val aliceSeed = "alice-seed".toByteArray()
    /**
     * Derived from the same seeds and network id the wallets use, so these addresses match the
     * built wallets'.
     */
    private val alice = deriveKeys(aliceSeed, network.networkId)
    private val bob = deriveKeys("bob-seed".toByteArray(), network.networkId)
    /**
     * Always answers alice's seed, so sdkFor builds the wallet whose keys equal alice.
     */
    private val provider = MidnightSdkProvider(object : WalletSeedSource {
        override suspend fun walletSeed() = aliceSeed
    }, factory)
    private val built = mutableListOf<MidnightSdk>()

    /**
     * One class serves both backends: app-state calls forward to the dust calls, so stored holds
     * the last upload of either kind. A non-null failure makes the upload throw with that message
     * before anything is stored.
     */
    private class Backups : AppStateCloudBackup, DustStateCloudBackup {
        var stored: String? = null
        var failure: String? = null
        override suspend fun uploadAppState(appMetadata: ByteArray) = uploadDustState(appMetadata)
        override suspend fun fetchAppState() = fetchDustState()
        override suspend fun uploadDustState(dustState: ByteArray) {
            failure?.let { throw IllegalStateException(it) }
            stored = String(dustState)
        }
        override suspend fun fetchDustState() = stored?.toByteArray()
        override suspend fun clear() {
            stored = null
        }
    }

    /**
     * Closes each built SDK through the factory before stopping the server that the wallets use.
     */
    @After
    fun tearDown() {
        built.forEach { factory.close(it) }
        standIn.stop()
    }

    private suspend fun build(seed: ByteArray, config: WalletConfig = WalletConfig(network)) =
        factory.create(seed, config).also { built += it }

    private fun night(stars: Long) = BigInteger.valueOf(stars)

    /**
     * Waits up to 15 seconds for the first value that passes check, otherwise failing with a
     * timeout; used for state that settles in the background.
     */
    private suspend fun <T> eventually(flow: kotlinx.coroutines.flow.Flow<T>, check: (T) -> Boolean) =
        withTimeout(15_000) { flow.first(check) }

    @Test
    fun fundedWalletSyncsAndSendsNightWhoseFeeItsDustPays() = runBlocking {
        // Only this funding carries alice's dust key. The 3,000,000 is registered and the
        // 5,000,000 is not, so the dust asserted below comes from the registered part.
        standIn.fund(alice.address, night(3_000_000), dustPublicKey = DustLocalState.publicKey(alice.dustSeed))
        standIn.fund(alice.address, night(5_000_000))
        val sdk = provider.sdkFor(WalletConfig(network))!!
        built += sdk
        assertEquals(alice, sdk.wallet.keys)
        // Waits until both fundings, 8,000,000 in all, are visible. dustRegistered is true because
        // computeDustRegistered only asks whether dust is above zero.
        val funded = sdk.wallet.waitForFunding(15_000, night(8_000_000))
        assertEquals(night(8_000_000), funded.unshieldedNight)
        assertEquals(night(15_000_000), funded.dust)
        assertTrue(funded.dustRegistered)
        sdk.wallet.refresh()
        assertEquals(SyncStatus.UpToDate, sdk.wallet.syncStatus.value)
        assertEquals("Refreshing DUST", context.getString(labelRes(SyncPhase.DustRefresh)))

        val receiver = build("bob-seed".toByteArray())
        val runningAtSubmit = mutableListOf<ActiveOperation>()
        val result = CompletableDeferred<MidnightSdk.SendResult>()
        // Progress is reported inside the tracked operation, so at Submitting the active list
        // holds exactly the Send.
        sdk.launchSendNight(bob.address, night(1_000_000), onProgress = {
            if (it == MidnightSdk.SendProgress.Submitting) runningAtSubmit += sdk.operations.active.value
        }) { result.complete(it) }
        val sent = withTimeout(15_000) { result.await() } as MidnightSdk.SendResult.Success
        assertEquals(listOf(OperationKind.Send), runningAtSubmit.map { it.kind })
        // On success the operation has left active for outcomes, carrying the hash the send
        // answered.
        val outcome = sdk.operations.outcomes.value.single()
        assertEquals(OperationTerminalStatus.Succeeded to sent.txHash, outcome.status to outcome.txHash)
        assertTrue(sdk.operations.active.value.isEmpty())

        // The receiver gets exactly 1,000,000. The sender's 8,000,000 less that leaves 7,000,000
        // whichever UTXOs were picked, since the fee is paid in dust.
        eventually(receiver.wallet.balanceFlow()) { it.unshieldedNight == night(1_000_000) }
        // The dust that paid the fee is gone; the change went back registered and generates its own.
        eventually(sdk.wallet.balanceFlow()) { it.unshieldedNight == night(7_000_000) && it.dust == night(20_000_000) }

        // The receiver's NIGHT isn't registered, so it has no dust; bad input never reaches the node; every UTXO stays available.
        eventually(receiver.wallet.syncStatus) { it == SyncStatus.UpToDate }
        // The receiver has an exported dust state but the balancer finds nothing to pay with, so
        // this is the null-answer message rather than the missing-state one.
        assertEquals(MidnightSdk.SendResult.Failed("Not enough DUST to pay the fee"), receiver.sendNight(alice.address, night(1)))
        // These fail before anything is marked pending: the first two at sendNight's require
        // checks and the third in buildTransaction's selection. So the balance read next is still
        // 7,000,000.
        assertEquals(MidnightSdk.SendResult.Failed("Invalid recipient address"), sdk.sendNight("", night(1)))
        assertEquals(MidnightSdk.SendResult.Failed("Amount must be positive"), sdk.sendNight(bob.address, night(0)))
        assertEquals(MidnightSdk.SendResult.Failed("Insufficient NIGHT balance"), sdk.sendNight(bob.address, night(9_000_000)))
        assertEquals(night(7_000_000), sdk.wallet.balanceFlow().first().unshieldedNight)
    }

    @Test
    fun connectorAnswersFromTheBuiltWalletAndTheNodeRefusesASpentInput() = runBlocking {
        standIn.fund(alice.address, night(2_000_000), dustPublicKey = DustLocalState.publicKey(alice.dustSeed))
        provider.sdkFor(WalletConfig(network))!!.also { built += it }.wallet.waitForFunding(15_000, night(2_000_000))
        // Unconfined runs the bridge's work on the calling thread until it first suspends.
        val bridge = connector.createJsBridge(CoroutineScope(Dispatchers.Unconfined))
        // Wraps each call as a JSON-RPC 2.0 request with a fixed id and answers the parsed
        // response object.
        fun call(method: String, params: String = "{}") =
            Json.parseToJsonElement(bridge.request("""{"jsonrpc":"2.0","id":1,"method":"$method","params":$params}""")).jsonObject

        call("connect")
        assertEquals("""{"NIGHT":"2000000"}""", call("getUnshieldedBalances")["result"].toString())
        val tx = call("makeTransfer", """{"outputs":[{"kind":"UNSHIELDED","type":"NIGHT","value":"500000","recipient":"${bob.address}"}]}""")
        val transaction = tx["result"]!!.jsonPrimitive.content
        // The first submit answers a non-empty hash. Submitting the same transaction again reuses
        // its spent input, and the node's refusal comes back as an error object.
        assertTrue(call("submitTransaction", """{"transaction":"$transaction"}""")["result"]!!.jsonPrimitive.content.isNotEmpty())
        val refused = call("submitTransaction", """{"transaction":"$transaction"}""")["error"]!!.jsonObject
        assertTrue(refused.toString(), refused["message"]!!.jsonPrimitive.content.contains("already spent"))
    }

    @Test
    fun backupsReachTheCloudRefreshGoesOnPastAFailureAndTheGateDecidesARestore() = runBlocking {
        standIn.fund(alice.address, night(1_000_000), dustPublicKey = DustLocalState.publicKey(alice.dustSeed))
        // The dust backend fails every upload until failure is cleared; the app-state backend
        // succeeds.
        val dust = Backups().apply { failure = "Drive offline" }
        val appState = Backups()
        // The trailing lambda is the app-state provider, so a refresh uploads prefs.
        val sdk = build(aliceSeed, WalletConfig(network, dust, appState) { "prefs".toByteArray() })
        sdk.wallet.waitForFunding(15_000, night(1_000_000))
        // The refresh goes on past the failed dust upload, so the app-state upload still happens.
        sdk.wallet.refresh()
        assertEquals("prefs", appState.stored)
        assertEquals(CloudBackupStatus.Failed("Drive offline"), sdk.wallet.backupStatus.value.dust)
        assertTrue(sdk.wallet.backupStatus.value.appData is CloudBackupStatus.UpToDate)
        dust.failure = null
        sdk.wallet.backupDustToCloud()
        // The upload is the last event id, a newline, then the state; here the export's id is 0.
        assertTrue(dust.stored!!.startsWith("0\n"))
        sdk.wallet.disableAppStateCloudBackup()
        // Disabling clears the stored bytes and puts the status back to Idle.
        assertEquals(null to CloudBackupStatus.Idle, appState.stored to sdk.wallet.backupStatus.value.appData)

        // A new wallet restores the saved state (here one dust output the chain doesn't hold) only when the gate agrees.
        // Each has its own backup, since a wallet's refresh uploads its own state over it.
        for ((seed, gate) in listOf("carol" to false, "dave" to true)) {
            restore = gate
            // Saved bytes follow the same layout: an event id line, here -1, then the hex state.
            val saved = Backups().apply { stored = "-1\n" + LedgerText.toHex("n1 utxo 100 0 777 1 0") }
            val wallet = build(seed.toByteArray(), WalletConfig(network, saved)).wallet
            wallet.syncDust()
            // With the gate true the balance is the saved 777; with it false this fresh seed holds
            // zero.
            assertEquals(if (gate) night(777) else BigInteger.ZERO, wallet.dustRepository.getCurrentBalance(wallet.walletAddress))
        }
    }
}
