/*
 * Models which full-screen wallet surface is open and shares it through a composition local.
 * Panels call open, the overlay host reads current and draws it, and close clears it. The
 * controller's fields are snapshot state, so a write recomposes whatever read it.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf

/** The wallet's full-screen surfaces. */
internal sealed interface WalletOverlay {
    data object Send : WalletOverlay
    data object Receive : WalletOverlay
    data class Settings(val source: SettingsLaunchSource) : WalletOverlay
}

/** What the panels share with the overlay host: the open overlay, the theme and the app version. */
class WalletOverlayController {
    var selectedThemeId: String? by mutableStateOf(null)
    var appVersion: String by mutableStateOf("")
    internal var current: WalletOverlay? by mutableStateOf(null)
        private set

    internal fun open(overlay: WalletOverlay) {
        current = overlay
    }

    fun close() {
        current = null
    }
}

/** The host provides one controller for its PanelBar and overlays. */
val LocalWalletOverlay = staticCompositionLocalOf { WalletOverlayController() }
