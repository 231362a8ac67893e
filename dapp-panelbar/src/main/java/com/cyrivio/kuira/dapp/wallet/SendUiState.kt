/*
 * Four send states; Sending, Success and Failure each carry one string: a stage, a transaction
 * hash or a message.
 */
package com.cyrivio.kuira.dapp.wallet

internal sealed interface SendUiState {
    data object Idle : SendUiState
    data class Sending(val stage: String) : SendUiState
    data class Success(val txHash: String) : SendUiState
    data class Failure(val message: String) : SendUiState
}
