/*
 * Selects how the data to sign is encoded: hex, Base64 or text.
 */
package com.cyrivio.kuira.core.connector.model

enum class SignEncoding {
    HEX,

    BASE64,

    TEXT,
}
