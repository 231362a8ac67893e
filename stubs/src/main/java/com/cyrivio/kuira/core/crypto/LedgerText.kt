// STAND-IN for the ledger's serialization (part of the kuira_crypto_ffi native library, which
// can't be had here): a ledger event or state is plain text, space-separated fields, carried as hex.
package com.cyrivio.kuira.core.crypto

import java.security.MessageDigest

object LedgerText {
    fun toHex(text: String): String = text.toByteArray().joinToString("") { "%02x".format(it) }

    fun fromHex(hex: String): String =
        String(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() })

    /** A public key derived from a seed: SHA-256 of [domain] and the seed, as hex. */
    fun publicKey(domain: String, seed: ByteArray): String =
        MessageDigest.getInstance("SHA-256").apply { update(domain.toByteArray()); update(seed) }
            .digest().joinToString("") { "%02x".format(it) }
}
