/*
 * Draws the wallet's full-screen overlays. The host composable reads the open WalletOverlay from
 * the shared controller and draws nothing while none is open. Otherwise it lays out a scrolling,
 * themed column with a title bar and the matching body. Send walks a saveable step sequence into
 * the view model's send state, and Receive shows and copies the address. Settings wires the backup
 * toggles to Drive consent launchers, adds theme and network pickers, and, for the Sigil source,
 * shows a secret section that secures the window while it is visible.
 */
package com.cyrivio.kuira.dapp.wallet

import android.app.Activity
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrivio.kuira.core.network.MidnightNetwork
import com.cyrivio.kuira.dapp.backup.BackupSection
import com.cyrivio.kuira.dapp.backup.ComposableSingletonsBackupSection
import com.cyrivio.kuira.dapp.backup.SampleSyncing
import com.cyrivio.kuira.sdk.formatNight
import java.math.BigInteger

/**
 * Draws the overlay the panels opened (Send, Receive or Settings) over the host's screen, in the
 * selected theme. The host places it above its content; [onNetworkChange] hears a network choice.
 */
@Composable
fun WalletOverlayHost(onNetworkChange: (MidnightNetwork) -> Unit = {}) {
    val overlay = LocalWalletOverlay.current
    // Because this returns before hiltViewModel, the view model is looked up only while an overlay
    // is open.
    val current = overlay.current ?: return
    val viewModel: WalletPanelViewModel = hiltViewModel()
    // An unset id falls back to the default id, and byId falls back again for an unknown id, so a
    // palette always resolves.
    val colors = WalletThemes.byId(overlay.selectedThemeId ?: WalletThemes.default.id).colors
    val palette = SendPalette.from(colors)
    // Resetting send before closing means the next Send overlay starts from Idle rather than the
    // last Success or Failure.
    val close = {
        viewModel.resetSend()
        overlay.close()
    }
    Column(
        Modifier.fillMaxSize().background(palette.bg).clickable(enabled = false) {}.padding(SendDimens.PanelPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(SendDimens.Space12),
    ) {
        Row(Modifier.fillMaxWidth()) {
            // Both whens must cover every WalletOverlay case, so a new case needs a title here and
            // a body below.
            val title = when (current) {
                WalletOverlay.Send -> "Send"
                WalletOverlay.Receive -> "Receive"
                is WalletOverlay.Settings -> "Settings"
            }
            Text(title, color = palette.text, fontSize = SendType.TopBarAction, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.weight(1f))
            Text("Close", color = palette.textSoft, fontSize = SendType.TopBarAction, modifier = Modifier.clickable(onClick = close))
        }
        when (current) {
            WalletOverlay.Send -> SendOverlay(viewModel, palette, colors, close)
            WalletOverlay.Receive -> ReceiveOverlay(viewModel, palette, colors)
            is WalletOverlay.Settings -> SettingsOverlay(current.source, viewModel, palette, colors, onNetworkChange)
        }
    }
}

/** NIGHT text as stars; null when it isn't a whole number of stars. */
private fun parseStars(text: String): BigInteger? =
    text.trim().toBigDecimalOrNull()?.movePointRight(NIGHT_DECIMALS)?.let { runCatching { it.toBigIntegerExact() }.getOrNull() }

/**
 * The step form shows only while send is Idle; once sendNight runs, the view model's state drives
 * the body until Done closes the overlay or Try again returns it to Idle.
 */
@Composable
private fun SendOverlay(viewModel: WalletPanelViewModel, palette: SendPalette, colors: WalletPanelColors, close: () -> Unit) {
    val state by viewModel.send.collectAsState()
    val status by viewModel.status.collectAsState()
    // Step, recipient and amount are saveable and survive activity recreation, while error is only
    // remembered. All of them are discarded when the overlay leaves composition, so a reopened
    // Send starts at TOKEN_MODE with empty fields.
    var step by rememberSaveable { mutableStateOf(SendStep.TOKEN_MODE) }
    var recipient by rememberSaveable { mutableStateOf("") }
    var amount by rememberSaveable { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // Without a Ready status the balance counts as zero, so the amount step rejects every positive
    // amount.
    val available = (status as? WalletStatus.Ready)?.balance?.unshieldedNight ?: BigInteger.ZERO

    when (val sending = state) {
        SendUiState.Idle -> {
            when (step) {
                SendStep.TOKEN_MODE -> {
                    Text("Token", color = palette.textMuted, fontSize = SendType.SectionLabel)
                    Text("NIGHT (unshielded) · ${formatNight(available)} available", color = palette.text, fontSize = SendType.Body)
                    PanelButton("Continue", colors) { step = SendStep.RECIPIENT }
                }
                SendStep.RECIPIENT -> {
                    OutlinedTextField(recipient, { recipient = it }, Modifier.testTag("send_recipient"), label = { Text("Recipient address") })
                    PanelButton("Continue", colors) {
                        // The checks run in order: blank first, then the wallet's own address
                        // check, which is false until a wallet is built. Only a pass advances the
                        // step, through the also that yields a null error.
                        error = when {
                            recipient.isBlank() -> "Enter a recipient address"
                            !viewModel.isValidRecipient(recipient.trim()) -> "Not a valid address on this network"
                            else -> null.also { step = SendStep.AMOUNT }
                        }
                    }
                }
                SendStep.AMOUNT -> {
                    OutlinedTextField(amount, { amount = it }, Modifier.testTag("send_amount"), label = { Text("Amount (NIGHT)") })
                    Text("${formatNight(available)} NIGHT available", color = palette.textMuted, fontSize = SendType.Hint)
                    PanelButton("Continue", colors) {
                        // parseStars scales by NIGHT_DECIMALS, so "1.5" becomes 1500000 stars.
                        // "0.0000001" scales to 0.1, which has no exact integer, so it reads as
                        // null and gets the same message as empty input.
                        val stars = parseStars(amount)
                        error = when {
                            stars == null -> "Enter an amount"
                            stars.signum() <= 0 -> "Amount must be more than zero"
                            stars > available -> "Amount is more than your balance"
                            else -> null.also { step = SendStep.REVIEW }
                        }
                    }
                }
                SendStep.REVIEW -> {
                    Text("To ${recipient.trim()}", color = palette.textSoft, fontSize = SendType.Body)
                    Text("${amount.trim()} NIGHT", color = palette.text, fontSize = SendType.HeroNumber)
                    Text(
                        "Confirm & send",
                        color = palette.onConfirm,
                        fontSize = SendType.Button,
                        modifier = Modifier.background(palette.confirm).clickable {
                            // The amount is parsed again from the same text that passed the amount
                            // step, and the recipient is trimmed just as it was when checked.
                            viewModel.sendNight(recipient.trim(), parseStars(amount)!!)
                        }.padding(SendDimens.Space16),
                    )
                }
            }
            // The error line sits under every step, and a message stays until a later Continue
            // replaces it.
            error?.let { Text(it, color = palette.error, fontSize = SendType.Caption) }
        }
        is SendUiState.Sending -> Text(sending.stage, color = palette.textSoft, fontSize = SendType.Body)
        is SendUiState.Success -> {
            Text("Sent", color = palette.success, fontSize = SendType.SuccessHeadline)
            Text(sending.txHash, color = palette.textMuted, fontSize = SendType.Caption)
            PanelButton("Done", colors, onClick = close)
        }
        is SendUiState.Failure -> {
            Text(sending.message, color = palette.error, fontSize = SendType.Body)
            // Try again returns to Idle while the saved step is still REVIEW, so the same
            // recipient and amount come back for another confirm.
            PanelButton("Try again", colors) { viewModel.resetSend() }
        }
    }
}

/**
 * Shows the Ready wallet's address with a copy button, or a not-ready line while the status holds
 * no address; copied only changes the label and is never reset while the overlay stays open.
 */
@Composable
private fun ReceiveOverlay(viewModel: WalletPanelViewModel, palette: SendPalette, colors: WalletPanelColors) {
    val status by viewModel.status.collectAsState()
    val clipboard = LocalClipboardManager.current
    var copied by remember { mutableStateOf(false) }
    val address = (status as? WalletStatus.Ready)?.address ?: return Text("Wallet not ready", color = palette.textMuted)
    Text("Your NIGHT address", color = palette.textMuted, fontSize = SendType.SectionLabel)
    Text(address, color = palette.text, fontSize = SendType.Body)
    PanelButton(if (copied) "Copied" else "Copy address", colors) {
        clipboard.setText(AnnotatedString(address))
        copied = true
    }
}

/**
 * The sections run in order: the secret section (only when launched from the Sigil), then backup
 * lanes, theme, network and version. Turning a backup on goes straight to the view model, while
 * turning one off asks first in a dialog.
 */
@Composable
private fun SettingsOverlay(
    source: SettingsLaunchSource,
    viewModel: WalletPanelViewModel,
    palette: SendPalette,
    colors: WalletPanelColors,
    onNetworkChange: (MidnightNetwork) -> Unit,
) {
    val overlay = LocalWalletOverlay.current
    val context = LocalContext.current
    // SampleSyncing fills the section until backupSection emits, and that needs all five combined
    // flows to have emitted once.
    val section by viewModel.backupSection.collectAsState(SampleSyncing)
    var confirmOff by remember { mutableStateOf<String?>(null) }
    // Each consent result goes back to the view model, which checks the result code and Drive
    // consent before turning the lane on.
    val dustConsent = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), viewModel::onDustConsent)
    val appDataConsent = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), viewModel::onAppDataConsent)
    // The shared flows keep no replay, so consent requests are launched only while these
    // collectors run, that is while Settings is composed.
    LaunchedEffect(Unit) { viewModel.dustConsentRequests.collect(DustConsentLaunchCollector(dustConsent)) }
    LaunchedEffect(Unit) { viewModel.appDataConsentRequests.collect(AppDataConsentLaunchCollector(appDataConsent)) }

    if (source == SettingsLaunchSource.Sigil) SecretSection(viewModel, palette, colors)
    Text("Backup", color = palette.textMuted, fontSize = SendType.SectionLabel)
    // confirmOff holds the name of the lane awaiting confirmation. The dialog compares it to the
    // literal DUST, so both strings must stay in step.
    BackupSection(
        section,
        colors,
        onDustToggle = { on -> if (on) viewModel.enableDustBackup() else confirmOff = "DUST" },
        onAppDataToggle = { on -> if (on) viewModel.enableAppStateBackup() else confirmOff = "App data" },
    )
    Text("Theme", color = palette.textMuted, fontSize = SendType.SectionLabel)
    Row(horizontalArrangement = Arrangement.spacedBy(SendDimens.Space8)) {
        // The button of the theme in use is disabled. A tap updates the controller first, which
        // recolors this overlay at once, and then persists the id through ThemeStore.
        WalletThemes.all.forEach { theme ->
            PanelButton(theme.name, colors, enabled = theme.id != (overlay.selectedThemeId ?: WalletThemes.default.id)) {
                overlay.selectedThemeId = theme.id
                ThemeStore.setSelectedThemeId(context, theme.id)
            }
        }
    }
    Text("Network", color = palette.textMuted, fontSize = SendType.SectionLabel)
    Row(horizontalArrangement = Arrangement.spacedBy(SendDimens.Space8)) {
        // No network button is disabled: a tap stores the choice through the view model, then
        // tells the host through onNetworkChange.
        MidnightNetwork.entries.forEach { network ->
            PanelButton(network.networkId, colors) {
                viewModel.chooseNetwork(network)
                onNetworkChange(network)
            }
        }
    }
    // appVersion starts empty, so this line appears only after the host sets it.
    if (overlay.appVersion.isNotBlank()) Text("Version ${overlay.appVersion}", color = palette.textMuted, fontSize = SendType.Hint)

    confirmOff?.let { lane ->
        AlertDialog(
            onDismissRequest = { confirmOff = null },
            title = ComposableSingletonsBackupSection.turnOffCloudBackupTitle,
            text = ComposableSingletonsBackupSection.turnOffCloudBackupBody,
            confirmButton = {
                TextButton({
                    if (lane == "DUST") viewModel.disableDust() else viewModel.disableAppState()
                    confirmOff = null
                }) { Text("Turn off") }
            },
            dismissButton = { TextButton({ confirmOff = null }) { Text("Keep") } },
        )
    }
}

/** The Sigil's secret, shown on request: the window is secure while it shows, and a copy is cleared when it leaves. */
@Composable
private fun SecretSection(viewModel: WalletPanelViewModel, palette: SendPalette, colors: WalletPanelColors) {
    // revealed is plain remembered state, so the secret is hidden again whenever Settings is
    // reopened.
    var revealed by remember { mutableStateOf(false) }
    Text("Secret", color = palette.textMuted, fontSize = SendType.SectionLabel)
    if (!revealed) {
        PanelButton("Reveal secret", colors) { revealed = true }
        // Returning here drops the effects below from composition, so hiding the secret runs their
        // disposal, and copied, remembered after this point, starts false on every reveal.
        return
    }
    val window = (LocalContext.current as? Activity)?.window
    val clipboard = LocalClipboardManager.current
    val copied = remember { mutableStateOf(false) }
    // The effect is keyed on the window: FLAG_SECURE is added on entry and the returned
    // WindowSecureDisposable handles exit. With no Activity context the window is null and nothing
    // is flagged.
    DisposableEffect(window) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        WindowSecureDisposable(window)
    }
    // The disposable receives the same copied state that Copy secret sets.
    DisposableEffect(clipboard) { ClipboardCopyDisposable(clipboard, copied) }
    Text(viewModel.sigilSecret().orEmpty(), color = palette.text, fontSize = SendType.Caption)
    Row(horizontalArrangement = Arrangement.spacedBy(SendDimens.Space8)) {
        PanelButton("Copy secret", colors) {
            clipboard.setText(AnnotatedString(viewModel.sigilSecret().orEmpty()))
            copied.value = true
        }
        PanelButton("Hide secret", colors) { revealed = false }
    }
}
