/*
 * Suspends until the SDK reports at least one active operation, then returns that non-empty list.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.ActiveOperation
import com.cyrivio.kuira.sdk.MidnightSdk

import kotlinx.coroutines.flow.first

internal suspend fun awaitActiveOperations(built: MidnightSdk): List<ActiveOperation> =
    built.operations.active.first { active -> active.isNotEmpty() }
