/*
 * True when the operation list has any entry; an empty list gives false.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.ActiveOperation

internal suspend fun hasActiveOperations(operations: List<ActiveOperation>): Boolean = operations.isNotEmpty()
