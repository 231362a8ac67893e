/*
 * Declares the wallet side of the connector. ConnectedAPIHandler calls these members, and the
 * balance getters inherited from BalanceProvider, only after its connection gate. The build, sign
 * and submit methods are also called only after user approval. Implementations receive arguments
 * already decoded from JSON-RPC params, and their String results go back to the dApp unchanged.
 */
package com.cyrivio.kuira.core.connector

import com.cyrivio.kuira.core.connector.model.DesiredInput
import com.cyrivio.kuira.core.connector.model.DesiredOutput
import com.cyrivio.kuira.core.connector.model.HistoryEntry
import com.cyrivio.kuira.core.connector.model.IntentOptions

/**
 * What the wallet hands the connector (see [ConnectorManager.attachWallet]): its addresses,
 * balances, history, and the means to build, sign and submit transactions.
 */
interface ConnectorWallet : BalanceProvider {
    /**
     * Read anew on every address request rather than cached by the handler.
     */
    val addresses: WalletAddresses

    suspend fun getTransactionHistory(): List<HistoryEntry>

    /** Builds and signs a transaction paying [outputs]; returns it serialized. */
    suspend fun makeTransfer(outputs: List<DesiredOutput>): String

    /** Builds an intent spending [inputs] for [outputs]; returns it serialized. */
    suspend fun makeIntent(inputs: List<DesiredInput>, outputs: List<DesiredOutput>, options: IntentOptions): String

    /** Signs [payload] with the key of [keyType]; returns the signature. */
    suspend fun sign(payload: ByteArray, keyType: String): String

    /** The public key that verifies signatures made with the key of [keyType]. */
    fun verifyingKey(keyType: String): String

    /** Submits a serialized transaction; returns its hash. */
    suspend fun submitTransaction(transaction: String): String
}
