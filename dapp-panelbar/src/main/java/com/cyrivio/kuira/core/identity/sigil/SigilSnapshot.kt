/*
 * Serializes the four fields as newline-joined text and parses them back.
 */
package com.cyrivio.kuira.core.identity.sigil

/** The signed-in Sigil identity: its DID, its passkey and the wallet seed it holds (hex). */
data class SigilSnapshot(
    val did: String,
    val credentialId: String,
    val publicKeyHex: String,
    val seedHex: String,
) {
    fun encode(): String = listOf(did, credentialId, publicKeyHex, seedHex).joinToString("\n")

    companion object {
        // Fewer than four lines throw; a field holding a line break won't round-trip.
        fun decode(text: String): SigilSnapshot = text.split('\n').let { SigilSnapshot(it[0], it[1], it[2], it[3]) }
    }
}
