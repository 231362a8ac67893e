package com.cyrivio.kuira.core.connector.model

/**
 * Error codes for connector API errors.
 * These codes are used to identify the type of error across the bridge boundary.
 */
object ErrorCodes {
    // Standard Error Codes
    const val INTERNAL_ERROR = "InternalError" // General internal failure
    /**
     * These string values cross the bridge boundary, so changing one changes what the receiving
     * side must match.
     */
    const val REJECTED = "Rejected" // User rejected a confirmed request
    const val INVALID_REQUEST = "InvalidRequest" // Inputs do not conform to API schema
    const val PERMISSION_REJECTED = "PermissionRejected" // User rejected a permission request
    const val DISCONNECTED = "Disconnected" // Wallet is disconnected from the DApp
}
