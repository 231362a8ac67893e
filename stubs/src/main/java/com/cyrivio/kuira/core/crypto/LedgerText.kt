// STAND-IN for the ledger's serialization (part of the kuira_crypto_ffi native library, which
// can't be had here): a ledger event or state is plain text, space-separated fields, carried as hex.
package com.cyrivio.kuira.core.crypto

import java.security.MessageDigest

object LedgerText {
    fun toHex(text: String): String = text.toByteArray().joinToString("") { "%02x".format(it) }

    fun fromHex(hex: String): String = String(fromHexBytes(hex))

    /** A public key derived from a seed: SHA-256 of [domain] and the seed, as hex. */
    fun publicKey(domain: String, seed: ByteArray): String =
        MessageDigest.getInstance("SHA-256").apply { update(domain.toByteArray()); update(seed) }
            .digest().joinToString("") { "%02x".format(it) }

    /** The seed of one of a wallet's keys ([role]: "night", "dust", "zswap"), from the wallet's seed. */
    fun childSeed(role: String, seed: ByteArray): ByteArray = fromHexBytes(publicKey("seed:$role", seed))

    /** An address of [kind] ("addr", "shield", "dust") on [networkId]: the key's hex behind a readable prefix. */
    fun address(kind: String, networkId: String, publicKeyHex: String): String = "mn_${kind}_${networkId}1$publicKeyHex"

    fun isAddress(kind: String, networkId: String, text: String): Boolean =
        Regex("mn_${kind}_${Regex.escape(networkId)}1[0-9a-f]{64}").matches(text)

    /** A signature stand-in: SHA-256 of the signing key and the payload, as hex. */
    fun sign(key: ByteArray, payload: ByteArray): String = publicKey("sig:${publicKey("night", key)}", payload)

    private fun fromHexBytes(hex: String) = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
