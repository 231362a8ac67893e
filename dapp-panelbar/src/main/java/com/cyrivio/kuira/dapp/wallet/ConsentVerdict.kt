package com.cyrivio.kuira.dapp.wallet

/**
 * Consent verdict for a connect request. Two states only.
 */
enum class ConsentVerdict {
    /** User approved. */
    GRANTED,

    /** Consent not yet resolved. */
    UNANSWERED,
}
