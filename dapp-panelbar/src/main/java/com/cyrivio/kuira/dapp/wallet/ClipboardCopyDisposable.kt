package com.cyrivio.kuira.dapp.wallet

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * Clears the clipboard when the phrase step leaves composition, but only if the phrase
 * was copied from it.
 */
class ClipboardCopyDisposable(
    private val clipboard: ClipboardManager,
    private val copied: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // The flag is read at dispose time, so if it is unset the clipboard is left untouched.
        if (copied.value) clipboard.setText(AnnotatedString(""))
    }
}
