// STAND-IN for the transaction balancing of the kuira_crypto_ffi native library, which can't be
// had here: no proofs. The native stand-in (stubs/src/main/c/kuira_crypto_ffi.c, built by Maven)
// hands TransactionBalancerNative's call to [balance]. A transaction is LedgerText hex of the
// node's JSON ({"inputs":[...],"outputs":[...]}, see IndexerStandIn); balancing pays the fee with
// one of the wallet's dust outputs, named in "dustSpend".
package com.cyrivio.kuira.core.crypto

import com.cyrivio.kuira.core.crypto.dust.DustLocalState
import java.math.BigInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

object TransactionBalancerStandIn {
    /** Specks of dust a transaction's fee takes. */
    val FEE_SPECKS: BigInteger = BigInteger.valueOf(1000)

    /**
     * The balanced transaction, or null when the dust state behind [dustStatePtr] holds no dust
     * worth the fee at [currentTimeMs] outside [excludeNullifiers] (comma-separated).
     */
    @JvmStatic
    fun balance(
        provenTxHex: String, dustStatePtr: Long, seed: ByteArray, ledgerParamsHex: String, currentTimeMs: Long,
        keysDir: String, networkId: String, excludeNullifiers: String, ttlAnchorMs: Long,
    ): String? {
        val excluded = excludeNullifiers.split(',').toSet()
        val dust = DustLocalState.fromPointer(dustStatePtr)?.utxos
            ?.firstOrNull { it.nullifier !in excluded && it.valueAt(currentTimeMs) >= FEE_SPECKS } ?: return null
        val tx = Json.parseToJsonElement(LedgerText.fromHex(provenTxHex)).jsonObject
        return LedgerText.toHex(JsonObject(tx + ("dustSpend" to JsonPrimitive(dust.nullifier))).toString())
    }
}
