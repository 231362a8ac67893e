/*
 * Drives the connector end to end through its transports, using a fake wallet and a fake
 * ApprovalManager that records every request and answers with allow. Requests go through the
 * WebView bridge's synchronous request. The last test also uses the bridge's asynchronous path and
 * the Binder. Routing, gating, approval categories and error codes are therefore checked on the
 * exact JSON a dApp would see. JUnit builds a fresh instance per test, so connection state never
 * leaks between tests.
 */
package com.cyrivio.kuira.core.connector.transport

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.cyrivio.kuira.core.connector.ApprovalCategory
import com.cyrivio.kuira.core.connector.ApprovalManager
import com.cyrivio.kuira.core.connector.ApprovalRequest
import com.cyrivio.kuira.core.connector.ConnectorManager
import com.cyrivio.kuira.core.connector.ConnectorWallet
import com.cyrivio.kuira.core.connector.WalletAddresses
import com.cyrivio.kuira.core.connector.model.DesiredInput
import com.cyrivio.kuira.core.connector.model.DesiredOutput
import com.cyrivio.kuira.core.connector.model.DustBalance
import com.cyrivio.kuira.core.connector.model.HistoryEntry
import com.cyrivio.kuira.core.connector.model.IntentId
import com.cyrivio.kuira.core.connector.model.IntentOptions
import com.cyrivio.kuira.core.connector.model.TransferKind
import com.cyrivio.kuira.core.connector.model.TxStatus
import com.cyrivio.kuira.core.network.NetworkConfig
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectorTransportTest {
    private val approvals = mutableListOf<ApprovalRequest>()
    /**
     * Set to false to make every later prompt refuse.
     */
    private var allow = true
    /**
     * Holds the hashes returned by submitTransaction; the fake history is built from them.
     */
    private val submitted = mutableListOf<String>()

    private val wallet = object : ConnectorWallet {
        override val addresses = WalletAddresses("mn_addr_alice", "mn_shield_alice", "cpk", "epk", "mn_dust_alice")
        override suspend fun getUnshieldedBalances() = mapOf("NIGHT" to BigInteger.valueOf(1000))
        override suspend fun getShieldedBalances() = mapOf("NIGHT" to BigInteger.TEN)
        override suspend fun getDustBalance() = DustBalance(cap = BigInteger.valueOf(5000), balance = BigInteger.valueOf(42))
        override suspend fun getTransactionHistory() = submitted.map { HistoryEntry(it, TxStatus.Pending) }
        // Encodes each output as recipient=value, so assertions can check what the router decoded.
        override suspend fun makeTransfer(outputs: List<DesiredOutput>) = "tx:" + outputs.joinToString { "${it.recipient}=${it.value}" }
        override suspend fun makeIntent(inputs: List<DesiredInput>, outputs: List<DesiredOutput>, options: IntentOptions) =
            "intent:${inputs.size}:${outputs.size}:${options.payFees}"
        // Echoes the payload as text, so the expected signature shows which bytes the handler
        // decoded.
        override suspend fun sign(payload: ByteArray, keyType: String) = "sig(${String(payload)})"
        override fun verifyingKey(keyType: String) = "vk-$keyType"
        override suspend fun submitTransaction(transaction: String) = "hash-$transaction".also { submitted += it }
    }

    private val manager = ConnectorManager(NetworkConfig.local("http://127.0.0.1:8088"), object : ApprovalManager {
        override suspend fun requestApproval(request: ApprovalRequest): Boolean {
            approvals += request
            return allow
        }
    })
    /**
     * Unconfined starts coroutines on the calling thread and the fakes never suspend, so anything
     * the bridge launches in this scope runs before the call returns.
     */
    private val bridge = manager.createJsBridge(CoroutineScope(Dispatchers.Unconfined))

    /**
     * Wraps a method and raw params text in a 2.0 envelope with id 7 and parses the bridge's
     * reply.
     */
    private fun call(method: String, params: String = "{}"): JsonObject =
        Json.parseToJsonElement(bridge.request("""{"jsonrpc":"2.0","id":7,"method":"$method","params":$params}""")).jsonObject

    /**
     * Renders the result back to JSON text, so string results keep their quotes.
     */
    private fun result(method: String, params: String = "{}") = call(method, params)["result"].toString()

    private fun errorOf(method: String, params: String = "{}") = call(method, params)["error"]!!.jsonObject

    @Test
    fun walletCallsAnswerAfterTheWalletIsHandedOverAndTheDappConnects() {
        assertEquals("""{"indexerUri":"http://127.0.0.1:8088/api/v1/graphql","indexerWsUri":"ws://127.0.0.1:8088/api/v1/graphql/ws","substrateNodeUri":"http://127.0.0.1:8088","networkId":"undeployed"}""", result("getConfiguration"))
        assertEquals("""{"proverServerUri":"http://127.0.0.1:8088"}""", result("getProvingProvider"))
        // Before attachWallet, connect fails without a prompt; approvals.single below proves that
        // no request was recorded.
        assertEquals("\"Disconnected\"", errorOf("connect")["code"].toString())

        manager.attachWallet(wallet)
        // Once attached but not yet connected, the wallet getters are still gated.
        assertEquals("\"Disconnected\"", errorOf("getUnshieldedAddress")["code"].toString())
        assertEquals("""{"type":"connected","networkId":"undeployed"}""", result("connect"))
        assertEquals(ApprovalCategory.READ, approvals.single().category)

        assertEquals("""{"unshieldedAddress":"mn_addr_alice"}""", result("getUnshieldedAddress"))
        assertEquals("""{"shieldedAddress":"mn_shield_alice","shieldedCoinPublicKey":"cpk","shieldedEncryptionPublicKey":"epk"}""", result("getShieldedAddresses"))
        assertEquals("""{"dustAddress":"mn_dust_alice"}""", result("getDustAddress"))
        // BigInteger balances arrive as JSON strings.
        assertEquals("""{"NIGHT":"1000"}""", result("getUnshieldedBalances"))
        assertEquals("""{"NIGHT":"10"}""", result("getShieldedBalances"))
        assertEquals("""{"cap":"5000","balance":"42"}""", result("getDustBalance"))
        assertEquals("""{"type":"connected","networkId":"undeployed"}""", result("getConnectionStatus"))
    }

    @Test
    fun transfersIntentsSigningAndSubmitsAskForApprovalByCategory() {
        manager.attachWallet(wallet)
        result("connect")
        val output = """{"kind":"UNSHIELDED","type":"NIGHT","value":"250","recipient":"mn_addr_bob"}"""
        assertEquals("\"tx:mn_addr_bob=250\"", result("makeTransfer", """{"outputs":[$output]}"""))
        assertEquals("\"intent:1:1:true\"", result("makeIntent",
            """{"inputs":[{"kind":"SHIELDED","type":"NIGHT","value":"5"}],"outputs":[$output],"options":{"intentId":{"type":"random"},"payFees":true}}"""))
        // No keyType is sent, yet the key is for unshielded, so SignDataOptions supplies that
        // value by default. The signature shows the hex was decoded into bytes before signing.
        assertEquals("""{"data":"68690a","signature":"sig(hi\n)","verifyingKey":"vk-unshielded"}""", result("signData", """{"data":"68690a","options":{"encoding":"HEX"}}"""))
        assertEquals("\"hash-tx1\"", result("submitTransaction", """{"transaction":"tx1"}"""))
        assertEquals("""[{"txHash":"hash-tx1","txStatus":{"type":"pending"}}]""", result("getTxHistory"))
        // There is one approval per call, in call order, each with its own category; the opening
        // READ comes from connect.
        assertEquals(
            listOf(ApprovalCategory.READ, ApprovalCategory.TRANSFER, ApprovalCategory.INTENT, ApprovalCategory.SIGN, ApprovalCategory.TRANSACTION),
            approvals.map { it.category },
        )

        allow = false
        assertEquals("\"Rejected\"", errorOf("makeTransfer", """{"outputs":[$output]}""")["code"].toString())
        // With approvals refused, bad hex still answers InvalidRequest rather than Rejected,
        // because decoding comes before the prompt.
        assertEquals("\"InvalidRequest\"", errorOf("signData", """{"data":"zz","options":{"encoding":"HEX"}}""")["code"].toString())
        manager.detachWallet()
        // detachWallet cleared connected, so after reattaching, the dApp must connect again, and
        // the refused prompt gives PermissionRejected.
        assertEquals("\"PermissionRejected\"", run { manager.attachWallet(wallet); errorOf("connect") }["code"].toString())
    }

    @Test
    fun unknownMethodsAndMalformedRequestsAnswerErrors() {
        // The router checks nothing about the name before dispatch, so any unknown method reaches
        // the method-not-found reply.
        assertEquals("\"Method not found: stealKeys\"", errorOf("stealKeys")["message"].toString())
        // Unparsable input still gets an error envelope rather than an exception.
        val malformed = Json.parseToJsonElement(bridge.request("{not json")).jsonObject
        assertEquals("\"InvalidRequest\"", malformed["error"]!!.jsonObject["code"].toString())
        manager.attachWallet(wallet)
        result("connect")
        // A string where a list is expected fails decoding and maps to InvalidRequest rather than
        // an internal error.
        assertEquals("\"InvalidRequest\"", errorOf("makeTransfer", """{"outputs":"nope"}""")["code"].toString())
    }

    @Test
    fun asyncRequestsPostTheEscapedResponseAndTheBinderSharesTheRouter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity).also(activity::setContentView)
        // The string id holds an apostrophe to check escaping inside the single-quoted callback
        // argument.
        bridge.requestAsync(webView, """{"jsonrpc":"2.0","id":"it's","method":"getProvingProvider"}""", "window.onMidnight")
        // Runs pending main-looper tasks so the script evaluation has happened before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            """window.onMidnight('{"jsonrpc":"2.0","id":"it\'s","result":{"proverServerUri":"http://127.0.0.1:8088"}}')""",
            shadowOf(webView).lastEvaluatedJavascript,
        )

        // A Binder made from the same manager answers through the same router; no wallet was
        // attached in this test, so the status is disconnected.
        val binderAnswer = runBlocking { manager.createBinder().handleJsonRpc("""{"jsonrpc":"2.0","id":1,"method":"getConnectionStatus"}""") }
        assertEquals("""{"jsonrpc":"2.0","id":1,"result":{"type":"disconnected"}}""", binderAnswer)
    }
}
