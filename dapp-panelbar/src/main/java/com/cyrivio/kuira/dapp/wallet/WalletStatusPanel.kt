/*
 * Shows the wallet pill, or hands its text and callbacks to the host's pillSlot, plus a bottom
 * sheet that tapping it opens. The chip's two lines come from the view model's status, sync
 * progress and running operation. The sheet adds Send, Receive, Settings, a button per network, a
 * light-mode toggle and Close. Overlays open through the controller from LocalWalletOverlay.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.cyrivio.kuira.core.network.MidnightNetwork
import com.cyrivio.kuira.sdk.formatNight
import kotlinx.coroutines.launch

/**
 * The wallet's pill (or, floating, the chip drawn by [pillSlot]) and the sheet it opens: balance,
 * Send, Receive, Settings, the network and light mode. With a Sigil present ([mnemonicPresent])
 * it requests the wallet of the chosen network.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletStatusPanel(
    network: MidnightNetwork,
    colors: WalletPanelColors,
    viewModel: WalletPanelViewModel,
    onNetworkChange: (MidnightNetwork) -> Unit,
    mnemonicPresent: Boolean,
    openSend: Int,
    lightMode: Boolean,
    onToggleLightMode: () -> Unit,
    pillSlot: (@Composable (chip: WalletChipUi, onTap: () -> Unit, onSend: () -> Unit, onReceive: () -> Unit) -> Unit)?,
) {
    // The cast throws unless the panel sits inside a FragmentActivity; the activity is handed to
    // requestWallet.
    val activity = LocalContext.current as FragmentActivity
    val overlay = LocalWalletOverlay.current
    val status by viewModel.status.collectAsState()
    // syncProgress and runningOperation are null until their flows emit, so the default pill has
    // no second line at first.
    val progress by viewModel.syncProgress.collectAsState(null)
    val running by viewModel.runningOperation.collectAsState(null)
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState()
    val sheetOpen = remember { mutableStateOf(false) }
    val chrome = if (lightMode) WalletPanelColors.light else colors

    // Restarts whenever the Sigil flag or the network changes, cancelling the previous effect's
    // coroutine; with no Sigil nothing is asked.
    LaunchedEffect(mnemonicPresent, network) {
        if (mnemonicPresent) viewModel.requestWallet(viewModel.walletConfig(), activity)
    }
    // openSend works as a counter: 0 opens nothing and each new positive value opens Send once,
    // e.g. 0→1 opens it, recomposing at 1 doesn't, 1→2 opens it again.
    LaunchedEffect(openSend) {
        if (openSend > 0) overlay.open(WalletOverlay.Send)
    }

    val ready = status as? WalletStatus.Ready
    // The second line's order of precedence is: a running operation, then the sync label, then
    // DUST when Ready, then the status text. For example, Ready while syncing shows the sync
    // label, and Loading shows "Loading wallet…" on both lines.
    val chip = WalletChipUi(
        balance = ready?.let { "${formatNight(it.balance.totalNight)} NIGHT" } ?: statusText(status),
        status = running ?: progress?.label ?: ready?.let { "${formatNight(it.balance.dust)} DUST" } ?: statusText(status),
    )
    val openSheet = { sheetOpen.value = true }
    // A host-drawn chip gets the same text plus callbacks; its Send and Receive open the overlays
    // directly, without the sheet's Ready check.
    if (pillSlot != null) {
        pillSlot(chip, openSheet, { overlay.open(WalletOverlay.Send) }, { overlay.open(WalletOverlay.Receive) })
    } else {
        // The default pill shows the balance and a second line only for a running operation or
        // sync label, never the DUST amount.
        Column(
            Modifier.clip(RoundedCornerShape(50)).background(chrome.pill).clickable(onClick = openSheet)
                .padding(horizontal = 14.dp, vertical = 8.dp),
        ) {
            Text(chip.balance, color = chrome.onPill)
            (running ?: progress?.label)?.let { Text(it, color = chrome.onPill) }
        }
    }

    // The sheet is composed only while sheetOpen is true. The helper objects below get sheetState
    // and sheetOpen and run in scope, which is cancelled when this composable leaves composition.
    if (sheetOpen.value) {
        ModalBottomSheet(
            onDismissRequest = { scope.launch { HideSheetOnDismiss(sheetState, sheetOpen).execute() } },
            sheetState = sheetState,
            containerColor = chrome.sheetBackground,
        ) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(chip.balance, color = chrome.onSheet)
                ready?.let { Text("${formatNight(it.balance.dust)} DUST", color = chrome.onSheetDim) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Send and Receive stay disabled until the status is Ready; Settings is always
                    // available.
                    PanelButton("Send", chrome, enabled = ready != null) { scope.launch { HideSheetThenSend(sheetState, overlay, sheetOpen).execute() } }
                    PanelButton("Receive", chrome, enabled = ready != null) { scope.launch { HideSheetThenReceive(sheetState, overlay, sheetOpen).execute() } }
                    PanelButton("Settings", chrome) { scope.launch { HideSheetThenSettings(sheetState, overlay, sheetOpen).execute() } }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One button per MidnightNetwork entry, labelled with its networkId. The
                    // current network's button is disabled, so a choice always changes the network
                    // and, once the host passes it back, restarts the wallet effect.
                    MidnightNetwork.entries.forEach { choice ->
                        PanelButton(choice.networkId, chrome, enabled = choice != network) {
                            viewModel.chooseNetwork(choice)
                            onNetworkChange(choice)
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The label names the mode a tap switches to; it changes only when the host
                    // passes a new lightMode.
                    PanelButton(if (lightMode) "Dark mode" else "Light mode", chrome, onClick = onToggleLightMode)
                    PanelButton("Close", chrome) { scope.launch { HideSheetOnClose(sheetState, sheetOpen).execute() } }
                }
            }
        }
    }
}

/**
 * Exhaustive over the sealed states, so a new state won't compile until it gets a text here;
 * Failed shows its own message.
 */
private fun statusText(status: WalletStatus): String = when (status) {
    WalletStatus.None -> "Wallet"
    WalletStatus.SigilRequired -> "Create a Sigil first"
    WalletStatus.Locked -> "Locked"
    WalletStatus.Loading -> "Loading wallet…"
    is WalletStatus.Ready -> "Ready"
    is WalletStatus.Failed -> status.message
}
