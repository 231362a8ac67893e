package com.cyrivio.kuira.dapp.wallet

/**
 * Steps of the send flow.
 */
internal enum class SendStep { TOKEN_MODE, RECIPIENT, AMOUNT, REVIEW }
