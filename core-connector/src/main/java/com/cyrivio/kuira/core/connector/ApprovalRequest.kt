package com.cyrivio.kuira.core.connector

import kotlinx.serialization.json.JsonObject

/**
 * Approval request for user confirmation.
 *
 * @property method The API method name requesting approval
 * @property category Category of the request
 * @property params Request parameters for user review
 */
data class ApprovalRequest(
    val method: String,
    val category: ApprovalCategory,
    val params: JsonObject,
)
