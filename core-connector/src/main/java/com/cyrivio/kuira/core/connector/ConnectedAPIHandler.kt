/*
 * Turns each Connected API call into a check of the shared ConnectorManager state, an optional
 * user prompt and a call on the attached wallet. Two gates apply in order. First, wallet() throws
 * Disconnected unless a wallet is attached and connect has succeeded. Then approve asks the
 * ApprovalManager with the method name, a category and the call's arguments as JSON, and throws
 * Rejected on refusal. Only connect sets manager.connected, and configuration and prover lookups
 * work without a wallet. Every failure leaves as a ConnectorApiError, and JsonRpcRouter turns it
 * into an error reply that keeps its code.
 */
package com.cyrivio.kuira.core.connector

import com.cyrivio.kuira.core.connector.model.Configuration
import com.cyrivio.kuira.core.connector.model.ConnectionStatus
import com.cyrivio.kuira.core.connector.model.ConnectorApiError
import com.cyrivio.kuira.core.connector.model.DesiredInput
import com.cyrivio.kuira.core.connector.model.DesiredOutput
import com.cyrivio.kuira.core.connector.model.DustAddressResult
import com.cyrivio.kuira.core.connector.model.DustBalance
import com.cyrivio.kuira.core.connector.model.ErrorCodes
import com.cyrivio.kuira.core.connector.model.HistoryEntry
import com.cyrivio.kuira.core.connector.model.IntentOptions
import com.cyrivio.kuira.core.connector.model.ProvingProviderResult
import com.cyrivio.kuira.core.connector.model.ShieldedAddressesResult
import com.cyrivio.kuira.core.connector.model.SignDataOptions
import com.cyrivio.kuira.core.connector.model.SignEncoding
import com.cyrivio.kuira.core.connector.model.SignatureResult
import com.cyrivio.kuira.core.connector.model.UnshieldedAddressResult
import java.math.BigInteger
import java.util.Base64
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The Connected API: one call per method a dApp may use. Calls that need the wallet answer
 * Disconnected until the wallet is handed over and the dApp connected; calls the user must allow
 * ask the [ApprovalManager] first and answer Rejected when refused.
 */
class ConnectedAPIHandler(private val manager: ConnectorManager) {

    /** Asks the user to let the dApp connect; a refusal answers PermissionRejected. */
    suspend fun connect(): ConnectionStatus {
        // Checks the attached wallet directly rather than through wallet(), since wallet() also
        // requires connected, which only this method sets.
        manager.wallet ?: throw disconnected()
        // Each call prompts again, even when already connected, and the prompt has READ category
        // and no params. A refusal uses PERMISSION_REJECTED, not the REJECTED code that approve
        // gives the other methods.
        if (!manager.approvalManager.requestApproval(ApprovalRequest("connect", ApprovalCategory.READ, JsonObject(emptyMap())))) {
            throw ConnectorApiError(ErrorCodes.PERMISSION_REJECTED, "The user refused the connection")
        }
        // Set only after approval, so a refused or failing prompt leaves connected unchanged.
        manager.connected = true
        return getConnectionStatus()
    }

    /**
     * Connected needs both an attached wallet and an approved connect; detachWallet clears both,
     * so the status falls back to Disconnected.
     */
    suspend fun getConnectionStatus(): ConnectionStatus =
        if (manager.wallet != null && manager.connected) ConnectionStatus.Connected(manager.networkConfig.networkId)
        else ConnectionStatus.Disconnected

    /**
     * Needs neither a wallet nor a connection, so a dApp can read it before connect.
     */
    suspend fun getConfiguration(): Configuration = with(manager.networkConfig) {
        Configuration(indexerUri = indexerHttpUrl, indexerWsUri = indexerWsUrl, substrateNodeUri = nodeUrl, networkId = networkId)
    }

    suspend fun getProvingProvider(): ProvingProviderResult = ProvingProviderResult(manager.networkConfig.proverUrl)

    suspend fun getUnshieldedAddress(): UnshieldedAddressResult =
        UnshieldedAddressResult(wallet().addresses.unshieldedAddress)

    suspend fun getShieldedAddresses(): ShieldedAddressesResult = with(wallet().addresses) {
        ShieldedAddressesResult(shieldedAddress, shieldedCoinPublicKey, shieldedEncryptionPublicKey)
    }

    suspend fun getDustAddress(): DustAddressResult = DustAddressResult(wallet().addresses.dustAddress)

    suspend fun getUnshieldedBalances(): Map<String, BigInteger> = wallet().getUnshieldedBalances()

    suspend fun getShieldedBalances(): Map<String, BigInteger> = wallet().getShieldedBalances()

    suspend fun getDustBalance(): DustBalance = wallet().getDustBalance()

    suspend fun getTxHistory(): List<HistoryEntry> = wallet().getTransactionHistory()

    suspend fun makeTransfer(outputs: List<DesiredOutput>): String {
        // Taken before the prompt, so an unconnected dApp gets Disconnected without the user being
        // asked, and the approved call goes to this same instance.
        val wallet = wallet()
        // The approval params carry the outputs exactly as they will be passed to the wallet,
        // encoded with the default Json.
        approve("makeTransfer", ApprovalCategory.TRANSFER, buildJsonObject {
            put("outputs", Json.encodeToJsonElement(ListSerializer(DesiredOutput.serializer()), outputs))
        })
        return wallet.makeTransfer(outputs)
    }

    suspend fun makeIntent(inputs: List<DesiredInput>, outputs: List<DesiredOutput>, options: IntentOptions): String {
        val wallet = wallet()
        approve("makeIntent", ApprovalCategory.INTENT, buildJsonObject {
            put("inputs", Json.encodeToJsonElement(ListSerializer(DesiredInput.serializer()), inputs))
            put("outputs", Json.encodeToJsonElement(ListSerializer(DesiredOutput.serializer()), outputs))
            put("options", Json.encodeToJsonElement(IntentOptions.serializer(), options))
        })
        return wallet.makeIntent(inputs, outputs, options)
    }

    suspend fun signData(data: String, options: SignDataOptions): SignatureResult {
        val wallet = wallet()
        // Decoding happens before the prompt, so malformed data fails as INVALID_REQUEST without
        // asking the user.
        val payload = try {
            when (options.encoding) {
                // Each byte comes from two hex digits, and the length check runs only after the
                // array is built. For example "abc" builds one byte from "ab" and then fails the
                // require. "zz" fails in toInt with a NumberFormatException, which is an
                // IllegalArgumentException and is caught below.
                SignEncoding.HEX -> ByteArray(data.length / 2) { data.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
                    .also { require(data.length % 2 == 0) }
                // The basic decoder throws IllegalArgumentException on characters outside the
                // Base64 alphabet or on bad padding.
                SignEncoding.BASE64 -> Base64.getDecoder().decode(data)
                SignEncoding.TEXT -> data.toByteArray()
            }
        } catch (e: IllegalArgumentException) {
            throw ConnectorApiError(ErrorCodes.INVALID_REQUEST, "Data is not valid ${options.encoding}")
        }
        approve("signData", ApprovalCategory.SIGN, buildJsonObject {
            put("data", data)
            put("options", Json.encodeToJsonElement(SignDataOptions.serializer(), options))
        })
        // The result echoes data as sent, not the decoded bytes, beside the signature and the key
        // that verifies it for the same keyType.
        return SignatureResult(data, wallet.sign(payload, options.keyType), wallet.verifyingKey(options.keyType))
    }

    suspend fun submitTransaction(transaction: String): String {
        val wallet = wallet()
        approve("submitTransaction", ApprovalCategory.TRANSACTION, buildJsonObject { put("transaction", transaction) })
        return wallet.submitTransaction(transaction)
    }

    /**
     * Reads the volatile wallet field once into a local, so the returned instance is the one that
     * was checked.
     */
    private fun wallet(): ConnectorWallet {
        val wallet = manager.wallet
        if (wallet == null || !manager.connected) throw disconnected()
        return wallet
    }

    /**
     * Suspends until the ApprovalManager answers; any exception it throws passes through
     * unchanged.
     */
    private suspend fun approve(method: String, category: ApprovalCategory, params: JsonObject) {
        if (!manager.approvalManager.requestApproval(ApprovalRequest(method, category, params))) {
            throw ConnectorApiError(ErrorCodes.REJECTED, "The user rejected $method")
        }
    }

    private fun disconnected() = ConnectorApiError(ErrorCodes.DISCONNECTED, "The wallet is not connected")
}
