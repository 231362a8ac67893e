package com.cyrivio.kuira.core.connector

/**
 * Categorizes DApp requests that require user approval.
 */
enum class ApprovalCategory {
    /**
     * Declaration order sets ordinal and compareTo; reordering entries changes both.
     */
    READ,

    TRANSFER,

    SIGN,

    TRANSACTION,

    INTENT
}
