/*
 * Collects the view model's status, reports each change to onStatusChange, and maps the status to
 * a label, a detail line and a tap action. With pillSlot it hands those to the slot and draws
 * nothing itself. Otherwise it draws the pill and, while the status is Forged and the menu is
 * open, Settings and Sign out buttons.
 */
package com.cyrivio.kuira.dapp.sigil

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.cyrivio.kuira.dapp.wallet.PanelButton
import com.cyrivio.kuira.dapp.wallet.SigilChipUi
import com.cyrivio.kuira.dapp.wallet.WalletPanelColors

/**
 * The Sigil pill (or, floating, the chip drawn by [pillSlot]): create or restore the identity,
 * and once forged its settings and sign-out.
 */
@Composable
fun SigilStatusPanel(
    colors: SigilPanelColors,
    viewModel: SigilPanelViewModel,
    onStatusChange: (SigilStatus) -> Unit,
    onSettingsClick: () -> Unit,
    pillSlot: (@Composable (chip: SigilChipUi, onTap: () -> Unit, onSettings: () -> Unit, onSignOut: () -> Unit) -> Unit)?,
) {
    val status by viewModel.status.collectAsState()
    // Local to this composition; a tap while Forged toggles it.
    var menuOpen by remember { mutableStateOf(false) }
    // Keyed on status, so it fires once per distinct status, the first one included.
    LaunchedEffect(status) { onStatusChange(status) }

    // Forged shows the first 20 characters of the DID, so a 32-character DID loses its last 12.
    val (label, detail) = when (val s = status) {
        SigilStatus.Initializing -> "Sigil" to "Checking…"
        SigilStatus.None -> "Create Sigil" to "No identity"
        SigilStatus.BackupAvailable -> "Restore Sigil" to "Backup found"
        is SigilStatus.Creating -> "Sigil" to s.stage
        is SigilStatus.Forged -> s.did.take(20) to "Forged"
        is SigilStatus.Error -> "Retry Sigil" to s.message
    }
    // Taps during Initializing or Creating do nothing; Error retries, which restores when a backup
    // exists and forges otherwise.
    val onTap: () -> Unit = {
        when (status) {
            SigilStatus.None -> viewModel.forge()
            is SigilStatus.Error -> viewModel.retry()
            SigilStatus.BackupAvailable -> viewModel.restore()
            is SigilStatus.Forged -> menuOpen = !menuOpen
            else -> Unit
        }
    }
    // Closes the menu first, so it starts closed after the next forge.
    val signOut = {
        menuOpen = false
        viewModel.signOut()
    }
    // Returns early, so the column below and its menu never draw in slot mode.
    if (pillSlot != null) {
        pillSlot(SigilChipUi(label, detail), onTap, onSettingsClick, signOut)
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Column(
            Modifier.clip(RoundedCornerShape(50)).background(colors.pill).clickable(onClick = onTap)
                .padding(horizontal = 14.dp, vertical = 8.dp),
        ) {
            Text(label, color = colors.onPill)
            // Error details take the error color; every other status uses the accent.
            Text(detail, color = if (status is SigilStatus.Error) colors.error else colors.accent)
        }
        // Shown only while the status is Forged, whatever menuOpen holds.
        if (menuOpen && status is SigilStatus.Forged) {
            PanelButton("Settings", WalletPanelColors.default, onClick = onSettingsClick)
            PanelButton("Sign out", WalletPanelColors.default, onClick = signOut)
        }
    }
}
