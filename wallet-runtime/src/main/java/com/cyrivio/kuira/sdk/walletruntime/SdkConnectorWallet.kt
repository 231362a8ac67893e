/*
 * A built MidnightWallet is adapted to ConnectorWallet. Addresses are computed once at
 * construction from the wallet's keys, and balances are read as the current first values of the
 * wallet's repositories and flows. Transfers and intents become a per-token total of inputs plus a
 * list of unshielded outputs for wallet.buildTransaction. Only unshielded transfers are accepted:
 * a shielded input or output fails with IllegalArgumentException before anything is built.
 */
package com.cyrivio.kuira.sdk.walletruntime

import com.cyrivio.kuira.core.connector.ConnectorWallet
import com.cyrivio.kuira.core.connector.WalletAddresses
import com.cyrivio.kuira.core.connector.model.DesiredInput
import com.cyrivio.kuira.core.connector.model.DesiredOutput
import com.cyrivio.kuira.core.connector.model.DustBalance
import com.cyrivio.kuira.core.connector.model.HistoryEntry
import com.cyrivio.kuira.core.connector.model.IntentOptions
import com.cyrivio.kuira.core.connector.model.TransferKind
import com.cyrivio.kuira.core.connector.model.TxStatus
import com.cyrivio.kuira.core.crypto.LedgerText
import com.cyrivio.kuira.core.crypto.dust.DustLocalState
import com.cyrivio.kuira.sdk.MidnightSdk
import com.cyrivio.kuira.sdk.MidnightWallet
import com.cyrivio.kuira.sdk.TransferOutput
import java.math.BigInteger
import kotlinx.coroutines.flow.first

/** The connector's view of a built wallet: its addresses, balances, history and transactions. */
internal class SdkConnectorWallet(sdk: MidnightSdk) : ConnectorWallet {
    private val wallet: MidnightWallet = sdk.wallet
    private val keys = wallet.keys
    private val networkId = wallet.networkConfig.networkId

    override val addresses = WalletAddresses(
        unshieldedAddress = keys.address,
        shieldedAddress = keys.shieldedAddress,
        shieldedCoinPublicKey = String(keys.coinPublicKey),
        shieldedEncryptionPublicKey = LedgerText.publicKey("encryption", keys.zswapSeed),
        dustAddress = LedgerText.address("dust", networkId, DustLocalState.publicKey(keys.dustSeed)),
    )

    override suspend fun getUnshieldedBalances(): Map<String, BigInteger> =
        wallet.balanceRepository.observeBalances(keys.address).first().associate { it.tokenType to it.balance }

    override suspend fun getShieldedBalances(): Map<String, BigInteger> =
        mapOf(MidnightWallet.NIGHT to wallet.balanceFlow().first().shieldedNight)

    override suspend fun getDustBalance(): DustBalance {
        val state = wallet.dustRepository.exportState(keys.address)?.first?.let(DustLocalState::deserialize)
        // Capacity is the sum of the capacities of the dust UTXOs in the exported state (the
        // pair's first element, deserialized). For example, two outputs of 5 and 7 give 12, and no
        // exported state gives zero. The current balance is read from the repository separately.
        val cap = state?.utxos.orEmpty().fold(BigInteger.ZERO) { sum, dust -> sum + dust.capacity }
        return DustBalance(cap, wallet.dustRepository.getCurrentBalance(keys.address))
    }

    override suspend fun getTransactionHistory(): List<HistoryEntry> = wallet.submittedTransactions().map { (hash, seen) ->
        HistoryEntry(hash, if (seen) TxStatus.Finalized(emptyMap()) else TxStatus.Pending)
    }

    override suspend fun makeTransfer(outputs: List<DesiredOutput>): String =
        wallet.buildTransaction(outputs.sumByType { it.type to it.value }, outputs.map(::unshielded))

    override suspend fun makeIntent(inputs: List<DesiredInput>, outputs: List<DesiredOutput>, options: IntentOptions): String {
        // Inputs are checked before any output is mapped, so a shielded input fails first, even
        // when an output is shielded too.
        require(inputs.all { it.kind == TransferKind.UNSHIELDED }) { "Only unshielded inputs are supported" }
        return wallet.buildTransaction(inputs.sumByType { it.type to it.value }, outputs.map(::unshielded), options.payFees)
    }

    /**
     * keyType is ignored here and in verifyingKey: every payload is signed with the NIGHT private
     * key, and its public key is the one returned.
     */
    override suspend fun sign(payload: ByteArray, keyType: String): String = LedgerText.sign(keys.nightPrivateKey, payload)

    override fun verifyingKey(keyType: String): String = LedgerText.publicKey("night", keys.nightPrivateKey)

    override suspend fun submitTransaction(transaction: String): String = wallet.submitTransaction(transaction)

    private fun unshielded(output: DesiredOutput): TransferOutput {
        require(output.kind == TransferKind.UNSHIELDED) { "Only unshielded outputs are supported" }
        return TransferOutput(output.recipient, output.type, output.value)
    }

    /**
     * Values are grouped by token and summed. For example, (A,2), (B,1), (A,3) gives {A=5, B=1},
     * and an empty list gives an empty map.
     */
    private fun <T> List<T>.sumByType(entry: (T) -> Pair<String, BigInteger>): Map<String, BigInteger> =
        map(entry).groupBy({ it.first }, { it.second }).mapValues { (_, values) -> values.fold(BigInteger.ZERO, BigInteger::add) }
}
