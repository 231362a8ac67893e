/*
 * Keeps the backup section's composable lambdas as single object properties, so every call site
 * reuses one instance instead of allocating a new lambda each time. Glyph lambdas take their tint,
 * the dialog title and body take nothing, and the two previews draw BackupSection with fixed
 * sample states.
 */
package com.cyrivio.kuira.dapp.backup

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.cyrivio.kuira.dapp.wallet.CloudGlyph
import com.cyrivio.kuira.dapp.wallet.DustGlyph
import com.cyrivio.kuira.dapp.wallet.KeyGlyph
import com.cyrivio.kuira.dapp.wallet.WalletPanelColors

/**
 * Shared composable lambdas used by the backup section: tinted glyphs, the
 * turn-off dialog texts, and the sample previews.
 */
object ComposableSingletonsBackupSection {
    /**
     * Each glyph lambda takes its tint as a parameter, so one stored instance serves every tint.
     */
    internal val keyGlyphLambda: @Composable (Color) -> Unit = { KeyGlyph(it) }

    /**
     * Same pattern as keyGlyphLambda, drawing DustGlyph in the given tint.
     */
    internal val dustGlyphLambda: @Composable (Color) -> Unit = { DustGlyph(it) }

    /**
     * Draws CloudGlyph in whichever tint the caller passes.
     */
    internal val cloudGlyphLambda: @Composable (Color) -> Unit = { CloudGlyph(it) }

    /**
     * SemiBold sets the dialog title apart from the 13sp body text.
     */
    internal val turnOffCloudBackupTitle: @Composable () -> Unit = { Text("Turn off cloud backup?", fontWeight = FontWeight.SemiBold) }

    /**
     * The wording must match what turning off does: the cloud copy goes, this device keeps its
     * data, and only a new device or reinstall re-syncs without saved state.
     */
    internal val turnOffCloudBackupBody: @Composable () -> Unit = {
        Text(
            "This deletes your cloud backup from Google Drive and turns it off. Your wallet and sigil stay safe — they're recovered by your passkey, not this backup. Nothing changes on this device — it keeps its data and still syncs fast. Only a new device or a reinstall is affected: it re-syncs from scratch (slower) and without your saved app state. You can turn backup back on anytime.",
            fontSize = 13.sp,
            lineHeight = 18.sp,
        )
    }

    /**
     * Previews pair a fixed sample state with the default panel colors.
     */
    internal val backupSyncingPreview: @Composable () -> Unit = { BackupSection(SampleSyncing, WalletPanelColors.default) }

    /**
     * Counterpart of the syncing preview, rendering BackupSection with SampleNeedsAction.
     */
    internal val backupNeedsActionPreview: @Composable () -> Unit = { BackupSection(SampleNeedsAction, WalletPanelColors.default) }
}
