// STAND-IN for the ledger's zswap local state (kuira_crypto_ffi, which can't be had here): no
// cryptography. Events are LedgerText lines:
//   zswap-out <coinPublicKey> <commitment> <tokenType> <value>
//   zswap-spend <commitment>
// A wallet owns the coins made out to ZswapLocalState.publicKey(its shielded seed).
package com.cyrivio.kuira.core.crypto.zswap

import com.cyrivio.kuira.core.crypto.LedgerText
import java.io.File
import java.math.BigInteger

/**
 * A wallet's runtime is built from its seed in a fixed order. Keys are derived first, and their
 * address and network id name the wallet's Room database and its two preference stores. One
 * indexer client is shared by the repositories and the subscription manager. A saved dust state
 * may be restored before MidnightWallet is constructed, so it is in place before wallet.start().
 * The started SDK is then registered with ConnectorManager, and close undoes this by detaching
 * first and closing second. All background work runs in one IO scope with a SupervisorJob, which
 * is handed to the DataStores, the wallet and the SDK.
 */
class ZswapLocalState private constructor(private val coins: Map<String, Pair<String, BigInteger>>) {

    /** Applies the events of [path] (one hex event per line) that concern the seed's owner. */
    fun replayEventsFromFile(seed: ByteArray, path: String): ZswapLocalState {
        val key = publicKey(seed)
        val owned = coins.toMutableMap()
        File(path).forEachLine { line ->
            if (line.isBlank()) return@forEachLine
            val f = LedgerText.fromHex(line.trim()).split(' ')
            when (f[0]) {
                "zswap-out" -> if (f[1] == key) owned[f[2]] = f[3] to f[4].toBigInteger()
                "zswap-spend" -> owned.remove(f[1])
                else -> throw IllegalArgumentException("Unknown zswap event: ${f[0]}")
            }
        }
        return ZswapLocalState(owned)
    }

    /** The value of the owned coins of [tokenType]. */
    fun balance(tokenType: String): BigInteger =
        coins.values.filter { it.first == tokenType }.fold(BigInteger.ZERO) { sum, coin -> sum + coin.second }

    fun serialize(): String =
        LedgerText.toHex(coins.entries.joinToString("\n") { (c, v) -> "$c ${v.first} ${v.second}" })

    companion object {
        fun create(): ZswapLocalState = ZswapLocalState(emptyMap())

        fun deserialize(hex: String): ZswapLocalState = ZswapLocalState(
            LedgerText.fromHex(hex).lines().filter { it.isNotBlank() }
                .associate { val f = it.split(' '); f[0] to (f[1] to f[2].toBigInteger()) }
        )

        fun publicKey(seed: ByteArray): String = LedgerText.publicKey("zswap", seed)
    }
}
