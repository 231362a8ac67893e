/*
 * Defines the color roles of the wallet chrome, two fixed palettes, the selectable themes, and
 * SharedPreferences storage of the theme and light-mode choices. A theme choice travels as an id:
 * ThemeStore persists it, the overlay controller holds it, and WalletThemes.byId turns it back
 * into colors.
 */
package com.cyrivio.kuira.dapp.wallet

import android.content.Context
import androidx.compose.ui.graphics.Color

/** The wallet chrome's colors: the pill, the sheet and the roles Send and Settings read. */
data class WalletPanelColors(
    val pill: Color,
    val onPill: Color,
    val sheetBackground: Color,
    val onSheet: Color,
    val onSheetDim: Color,
    val onSheetSubtle: Color,
    val button: Color,
    val buttonDisabled: Color,
    val error: Color,
    val positive: Color,
) {
    companion object {
        val default = WalletPanelColors(
            pill = Color(0xFF1E1B2E), onPill = Color(0xFFF4F1FF),
            sheetBackground = Color(0xFF14121F), onSheet = Color(0xFFF4F1FF), onSheetDim = Color(0xFFA9A3C4),
            onSheetSubtle = Color(0xFF3A3552), button = Color(0xFF2B2742), buttonDisabled = Color(0xFF211E31),
            error = Color(0xFFFF6B6B), positive = Color(0xFF4CD787),
        )

        val light = WalletPanelColors(
            pill = Color(0xFFF1EEFA), onPill = Color(0xFF1E1B2E),
            sheetBackground = Color(0xFFFFFFFF), onSheet = Color(0xFF1E1B2E), onSheetDim = Color(0xFF5E587A),
            onSheetSubtle = Color(0xFFD9D4EA), button = Color(0xFFE9E5F6), buttonDisabled = Color(0xFFF4F2FA),
            error = Color(0xFFC62828), positive = Color(0xFF1B873F),
        )
    }
}

/** A named palette the user can choose. */
data class WalletTheme(val id: String, val name: String, val colors: WalletPanelColors)

object WalletThemes {
    val default = WalletTheme("default", "Midnight", WalletPanelColors.default)

    /**
     * Ocean and Ember copy the default palette and change only pill, sheetBackground and button,
     * so their text, error and positive colors match the default.
     */
    val all = listOf(
        default,
        WalletTheme("ocean", "Ocean", WalletPanelColors.default.copy(pill = Color(0xFF0D3B4F), sheetBackground = Color(0xFF082A38), button = Color(0xFF124A61))),
        WalletTheme("ember", "Ember", WalletPanelColors.default.copy(pill = Color(0xFF4A1D12), sheetBackground = Color(0xFF33140C), button = Color(0xFF5C2617))),
    )

    /** The theme of [id], or the default one for an unknown id. */
    fun byId(id: String): WalletTheme = all.firstOrNull { it.id == id } ?: default
}

/** The chosen theme and light mode, kept across restarts. */
object ThemeStore {
    /**
     * Every call opens the same private preferences file, which holds both keys; apply() saves in
     * the background and returns no result.
     */
    private fun prefs(context: Context) = context.getSharedPreferences("kuira_theme", Context.MODE_PRIVATE)

    /**
     * Null until setSelectedThemeId has run once.
     */
    fun selectedThemeId(context: Context): String? = prefs(context).getString("theme", null)

    fun setSelectedThemeId(context: Context, id: String) {
        prefs(context).edit().putString("theme", id).apply()
    }

    /**
     * False until setLightMode stores a value.
     */
    fun lightMode(context: Context): Boolean = prefs(context).getBoolean("light", false)

    fun setLightMode(context: Context, light: Boolean) {
        prefs(context).edit().putBoolean("light", light).apply()
    }
}
