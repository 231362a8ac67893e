/*
 * Models each backup lane's display state and draws the three lanes as a column of rows.
 * BackupSection gives Lane a glyph, a title, the lane's state and a callback for each lane. Lane
 * turns the sealed state into a status text and an optional error, then chooses a button from the
 * callback and the state variant. The Sigil lane gets a null callback, so it never shows a button.
 * Two fixed sample states show a syncing case and a needs-action case.
 */
package com.cyrivio.kuira.dapp.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyrivio.kuira.dapp.wallet.PanelButton
import com.cyrivio.kuira.dapp.wallet.WalletPanelColors

/** One backup lane's state as the Settings show it. */
sealed interface BackupLaneState {
    data class Ok(val state: String, val checked: Boolean = false) : BackupLaneState
    /**
     * While working is true, the lane reads "Turning on…" and its button is disabled, whatever
     * checked says; a non-null error shows on its own line below the row.
     */
    data class Toggle(val checked: Boolean, val working: Boolean = false, val error: String? = null) : BackupLaneState
    /**
     * A null label falls back to "Syncing…".
     */
    data class Syncing(val label: String?) : BackupLaneState
    data class Action(val state: String, val cta: String, val danger: Boolean = false, val error: String? = null) : BackupLaneState
}

/** The three lanes: the Sigil (primary), DUST and app data. */
data class BackupSectionState(
    val primary: BackupLaneState,
    val dust: BackupLaneState,
    val appData: BackupLaneState,
)

internal val SampleSyncing = BackupSectionState(
    primary = BackupLaneState.Ok("Protected", true),
    dust = BackupLaneState.Toggle(checked = true, working = true),
    appData = BackupLaneState.Syncing(null),
)

internal val SampleNeedsAction = BackupSectionState(
    primary = BackupLaneState.Ok("Protected", true),
    dust = BackupLaneState.Toggle(checked = true, error = "Cloud sync failed"),
    appData = BackupLaneState.Action(state = "Off", cta = "Enable"),
)

/**
 * Draws the backup lanes. [onDustToggle] and [onAppDataToggle] take the user's change (true: turn
 * on); the Sigil lane only shows its state.
 */
@Composable
fun BackupSection(
    state: BackupSectionState,
    colors: WalletPanelColors,
    onDustToggle: (Boolean) -> Unit = {},
    onAppDataToggle: (Boolean) -> Unit = {},
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Lane(ComposableSingletonsBackupSection.keyGlyphLambda, "Sigil", state.primary, colors, null)
        Lane(ComposableSingletonsBackupSection.dustGlyphLambda, "DUST", state.dust, colors, onDustToggle)
        Lane(ComposableSingletonsBackupSection.cloudGlyphLambda, "App data", state.appData, colors, onAppDataToggle)
    }
}

@Composable
private fun Lane(glyph: @Composable (Color) -> Unit, title: String, lane: BackupLaneState, colors: WalletPanelColors, onToggle: ((Boolean) -> Unit)?) {
    // Reduces any lane to a status text and an optional error; only Toggle and Action carry
    // errors. For example, Toggle(checked = true, working = true) gives "Turning on…" with no
    // error, so the DUST row of SampleSyncing reads "DUST: Turning on…".
    val (text, error) = when (lane) {
        is BackupLaneState.Ok -> lane.state to null
        is BackupLaneState.Toggle -> (if (lane.working) "Turning on…" else if (lane.checked) "On" else "Off") to lane.error
        is BackupLaneState.Syncing -> (lane.label ?: "Syncing…") to null
        is BackupLaneState.Action -> lane.state to lane.error
    }
    Column {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            glyph(colors.onSheet)
            Text("$title: $text", color = colors.onSheet)
            // A null callback means no button, which keeps the Sigil lane read-only. Toggle sends
            // the opposite of checked, so Toggle(checked = true) shows "Turn off DUST backup" and
            // sends false. Action always sends true under its cta label, and Ok or Syncing lanes
            // get a button that sends false.
            when {
                onToggle == null -> Unit
                lane is BackupLaneState.Toggle ->
                    PanelButton(if (lane.checked) "Turn off $title backup" else "Turn on $title backup", colors, enabled = !lane.working) { onToggle(!lane.checked) }
                lane is BackupLaneState.Action -> PanelButton(lane.cta, colors) { onToggle(true) }
                else -> PanelButton("Turn off $title backup", colors) { onToggle(false) }
            }
        }
        // The error is indented 28dp from the start of the lane.
        error?.let { Text(it, color = colors.error, modifier = Modifier.padding(start = 28.dp)) }
    }
}
