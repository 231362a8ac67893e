package com.cyrivio.kuira.dapp.wallet

import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

/**
 * Clears FLAG_SECURE from [window], if there is one, when the secure screen leaves
 * composition.
 */
class WindowSecureDisposable(private val window: Window?) : DisposableEffectResult {
    override fun dispose() {
        // With a null window this does nothing; other window flags are left as they are.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
