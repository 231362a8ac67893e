/*
 * Distinguishes the two transfer kinds a transfer can use: shielded or unshielded.
 */
package com.cyrivio.kuira.core.connector.model

enum class TransferKind {
    SHIELDED,
    UNSHIELDED,
}
