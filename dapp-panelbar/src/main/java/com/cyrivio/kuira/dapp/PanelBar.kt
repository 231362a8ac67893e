package com.cyrivio.kuira.dapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrivio.kuira.core.network.MidnightNetwork
import com.cyrivio.kuira.dapp.sigil.SigilPanelColors
import com.cyrivio.kuira.dapp.sigil.SigilPanelViewModel
import com.cyrivio.kuira.dapp.sigil.SigilStatus
import com.cyrivio.kuira.dapp.sigil.SigilStatusPanel
import com.cyrivio.kuira.dapp.wallet.LocalWalletOverlay
import com.cyrivio.kuira.dapp.wallet.ResizableChip
import com.cyrivio.kuira.dapp.wallet.SettingsLaunchSource
import com.cyrivio.kuira.dapp.wallet.SigilChip
import com.cyrivio.kuira.dapp.wallet.SigilChipUi
import com.cyrivio.kuira.dapp.wallet.ThemeStore
import com.cyrivio.kuira.dapp.wallet.WalletChip
import com.cyrivio.kuira.dapp.wallet.WalletChipUi
import com.cyrivio.kuira.dapp.wallet.WalletOverlay
import com.cyrivio.kuira.dapp.wallet.WalletPanelColors
import com.cyrivio.kuira.dapp.wallet.WalletPanelViewModel
import com.cyrivio.kuira.dapp.wallet.WalletStatusPanel
import com.cyrivio.kuira.dapp.wallet.WalletThemes

/**
 * Shared PanelBar module - integrates Sigil and Wallet panels.
 *
 * Layout:
 * - Docked: Row with Sigil panel (left) | Wallet panel (right) below the status bar
 * - Floating: Sigil and Wallet chips start in the top-start and top-end corners
 *
 * @param network Current Midnight network
 * @param onNetworkChange Called when network changes
 * @param onSigilStatusChange Called when the Sigil status changes
 * @param modifier Modifier
 * @param walletColors Wallet panel color palette
 * @param sigilColors Sigil panel color palette
 * @param openWalletSignal Signal forwarded to the wallet panel
 * @param appVersion App version published to the overlay when not blank
 * @param floating Whether to show the panels as floating chips instead of a row
 */
@Composable
fun PanelBar(
    network: MidnightNetwork = MidnightNetwork.UNDEPLOYED,
    onNetworkChange: (MidnightNetwork) -> Unit = {},
    onSigilStatusChange: (SigilStatus) -> Unit = {},
    modifier: Modifier = Modifier,
    walletColors: WalletPanelColors = WalletPanelColors.default,
    sigilColors: SigilPanelColors = SigilPanelColors.default,
    openWalletSignal: Int = 0,
    appVersion: String = "",
    floating: Boolean = false,
) {
    // Only the docked row uses this inset; the floating layout relies on systemBarsPadding
    // instead, so adding both would double the gap.
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    // Both view models are obtained here, outside the layout branch, so switching between floating
    // and docked keeps the same instances and their state.
    val walletViewModel: WalletPanelViewModel = hiltViewModel()
    val sigilViewModel: SigilPanelViewModel = hiltViewModel()

    // Client theme selection + instant local light mode.
    // Seed the selection from persistence on first composition.
    val context = LocalContext.current
    val wallet = LocalWalletOverlay.current
    LaunchedEffect(Unit) {
        // Seed only when the overlay has no selection yet, so a value already set on the shared
        // overlay is never replaced by the stored one.
        if (wallet.selectedThemeId == null) {
            wallet.selectedThemeId = ThemeStore.selectedThemeId(context) ?: WalletThemes.default.id
        }
    }
    // The effect runs after the first frame, so that frame falls back to the default theme id
    // until the stored selection is written.
    val selectedThemeId = wallet.selectedThemeId ?: WalletThemes.default.id

    // Resolve the effective chrome colors: default theme keeps the caller defaults; a named
    // theme gives its palette everywhere. Light mode swaps the resolved chrome to the light palette.
    val themedWalletColors = remember(selectedThemeId, walletColors) {
        // The default theme keeps the caller's palette, and any other theme replaces it. The
        // remember keys recompute this when either the selection or the caller's colors change.
        if (selectedThemeId == WalletThemes.default.id) walletColors
        else WalletThemes.byId(selectedThemeId).colors
    }
    // ThemeStore is read only on first creation; afterwards the saved value wins, and later
    // changes to the store made elsewhere are not picked up.
    var lightMode by rememberSaveable { // survives rotation; seeded from ThemeStore
        mutableStateOf(ThemeStore.lightMode(context))
    }
    // Only the floating chips use this. The docked wallet panel receives themedWalletColors
    // together with the lightMode flag instead.
    val activeWalletColors = if (lightMode) WalletPanelColors.light else themedWalletColors
    val themedSigilColors = remember(selectedThemeId, sigilColors) {
        if (selectedThemeId == WalletThemes.default.id) sigilColors
        else SigilPanelColors.from(WalletThemes.byId(selectedThemeId).colors)
    }
    // In light mode the sigil palette is derived from the light wallet palette, so both chips
    // share one look.
    val activeSigilColors = remember(lightMode, themedSigilColors) {
        if (lightMode) SigilPanelColors.from(WalletPanelColors.light) else themedSigilColors
    }

    // Publish app version to overlay context when provided
    LaunchedEffect(appVersion) {
        // A blank version never clears the overlay, so an earlier non-blank value stays published.
        if (appVersion.isNotBlank()) wallet.appVersion = appVersion
    }

    // Track Sigil identity status for wallet button enablement
    var sigilStatus by remember { mutableStateOf<SigilStatus>(SigilStatus.Initializing) }

    // -- Sigil content (status pill only) --
    val sigilContent: @Composable (pillSlot: (@Composable (chip: SigilChipUi, onTap: () -> Unit, onSettings: () -> Unit, onSignOut: () -> Unit) -> Unit)?) -> Unit = { pillSlot ->
        SigilStatusPanel(
            colors = activeSigilColors,
            viewModel = sigilViewModel,
            onStatusChange = { status ->
                sigilStatus = status
                onSigilStatusChange(status)
            },
            onSettingsClick = { wallet.open(WalletOverlay.Settings(SettingsLaunchSource.Sigil)) },
            pillSlot = pillSlot
        )
    }

    // -- Wallet content (status pill only) --
    val walletContent: @Composable (pillSlot: (@Composable (chip: WalletChipUi, onTap: () -> Unit, onSend: () -> Unit, onReceive: () -> Unit) -> Unit)?) -> Unit = { pillSlot ->
        // mnemonicPresent: true when the Sigil status is None or Forged.
        val mnemonicPresent = when (sigilStatus) {
            is SigilStatus.None, is SigilStatus.Forged -> true
            is SigilStatus.Initializing, is SigilStatus.BackupAvailable,
            is SigilStatus.Creating, is SigilStatus.Error -> false
        }
        // Toggle the local chrome light mode instantly and persist it.
        val toggleLightMode: () -> Unit = {
            lightMode = !lightMode
            ThemeStore.setLightMode(context, lightMode)
        }
        WalletStatusPanel(
            network = network,
            colors = themedWalletColors,
            viewModel = walletViewModel,
            onNetworkChange = onNetworkChange,
            mnemonicPresent = mnemonicPresent,
            openSend = openWalletSignal,
            lightMode = lightMode,
            onToggleLightMode = toggleLightMode,
            pillSlot = pillSlot
        )
    }

    // -- PanelBar layout --
    if (floating) {
        // Floating layout: both chips start in the top corners of the full available area
        BoxWithConstraints(
            modifier = modifier
                .fillMaxSize()
                .systemBarsPadding()
        ) {
            // These are pixel bounds measured after systemBarsPadding, so chip positions are
            // limited to the area inside the system bars.
            val w = constraints.maxWidth
            val h = constraints.maxHeight

            // The two chips start in opposite top corners, so they do not overlap on first layout.
            FloatingChip(
                key = "kuira_chip_sigil",
                parentWidth = w,
                parentHeight = h,
                defaultCorner = FloatingCorner.TopStart,
            ) {
                // In floating mode the panel hands its chip data and actions to this slot, and the
                // slot draws them inside a ResizableChip.
                sigilContent { chip, onTap, onSettings, onSignOut ->
                    ResizableChip(
                        colors = activeWalletColors,
                        onTap = onTap,
                    ) { tier, width ->
                        SigilChip(
                            tier = tier,
                            ui = chip,
                            colors = activeWalletColors,
                            width = width,
                            onSettings = onSettings,
                            onSignOut = onSignOut,
                        )
                    }
                }
            }
            // The wallet chip uses the same activeWalletColors as the sigil chip, so both chips
            // follow light mode together.
            FloatingChip(
                key = "kuira_chip_wallet",
                parentWidth = w,
                parentHeight = h,
                defaultCorner = FloatingCorner.TopEnd,
            ) {
                walletContent { chip, onTap, onSend, onReceive ->
                    ResizableChip(
                        colors = activeWalletColors,
                        onTap = onTap,
                    ) { tier, width ->
                        WalletChip(
                            tier = tier,
                            ui = chip,
                            colors = activeWalletColors,
                            width = width,
                            onSend = onSend,
                            onReceive = onReceive,
                        )
                    }
                }
            }
        }
    } else {
        // Docked layout: sigil left, wallet right, below the status bar
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    start = PanelBarDimens.HorizontalPadding,
                    end = PanelBarDimens.HorizontalPadding,
                    top = statusBarHeight + PanelBarDimens.TopGap
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // A null slot lets each panel draw its own pill. With SpaceBetween, the sigil stays at
            // the start and the wallet at the end.
            sigilContent(null)
            walletContent(null)
        }
    }
}
