/*
 * Approves every connector request by answering true without asking the user.
 */
package com.cyrivio.kuira.example

import com.cyrivio.kuira.core.connector.ApprovalManager
import com.cyrivio.kuira.core.connector.ApprovalRequest

/** The example's page is the host's own bundled page, so the host approves its requests. */
class ExampleApprovalManager : ApprovalManager {
    override suspend fun requestApproval(request: ApprovalRequest): Boolean = true
}
