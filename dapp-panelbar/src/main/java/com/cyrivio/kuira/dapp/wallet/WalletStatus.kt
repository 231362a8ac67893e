/*
 * Models the panel's wallet states and the sync pill; WalletStatusPanel maps each state to the
 * chip's text.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.WalletBalance

/** What the wallet panel shows. */
sealed interface WalletStatus {
    /** Nothing requested yet. */
    data object None : WalletStatus

    /** A wallet needs a Sigil first. */
    data object SigilRequired : WalletStatus

    /** The session is locked until the user authenticates again. */
    data object Locked : WalletStatus

    /** The wallet is being built and synced. */
    data object Loading : WalletStatus

    /**
     * Only this state carries amounts: the panel shows NIGHT and DUST and enables Send and Receive
     * only here.
     */
    data class Ready(val balance: WalletBalance, val address: String) : WalletStatus

    /**
     * message is shown verbatim as the status text.
     */
    data class Failed(val message: String) : WalletStatus
}

/** The sync pill: progress (null when unknown) and its label. */
data class WalletSyncProgress(val fraction: Float?, val label: String)
