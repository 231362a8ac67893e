/*
 * True only for the Ready status; every other status yields false.
 */
package com.cyrivio.kuira.dapp.wallet

internal suspend fun isReadyStatus(status: WalletStatus): Boolean = status is WalletStatus.Ready
