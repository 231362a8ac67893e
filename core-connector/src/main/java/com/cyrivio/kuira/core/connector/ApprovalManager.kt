package com.cyrivio.kuira.core.connector

/**
 * Approval manager interface - handles user approval for DApp requests.
 */
interface ApprovalManager {
    /**
     * Request user approval for a DApp request.
     *
     * @param request The approval request containing context and details
     * @return `true` if approved, `false` if rejected
     */
    suspend fun requestApproval(request: ApprovalRequest): Boolean
}
