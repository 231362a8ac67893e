/*
 * Builds fixed preview content for the chip composables. Each property is a
 * composableLambdaInstance whose block calls WalletChip or SigilChip with one ChipTier, that
 * chip's sample ui and WalletPanelColors.default. Seven properties show one chip each, and two lay
 * out all four tiers in a bottom-aligned Row. The properties hold no state and do not depend on
 * one another. Each one has its own integer key, which Compose uses to tell the lambdas apart.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * Previews of each chip tier.
 */
object ComposableSingletonsFloatingChipTiers {

    /**
     * Every key in this object is a different integer. A new preview copied from this one should
     * get a fresh key instead of reusing this value.
     */
    internal val walletChipCard = composableLambdaInstance(
        key = -732565527,
        tracked = false,
        block = @Composable {
            // Every preview passes WalletChipUi.sample and WalletPanelColors.default, so only the
            // tier differs between them.
            WalletChip(
                tier = ChipTier.Card,
                ui = WalletChipUi.sample,
                colors = WalletPanelColors.default
            )
        }
    )

    /**
     * Wallet chip at the Panel tier, which is also the last child in the combined wallet row.
     */
    internal val walletChipPanel = composableLambdaInstance(
        key = 901511903,
        tracked = false,
        block = @Composable {
            WalletChip(
                tier = ChipTier.Panel,
                ui = WalletChipUi.sample,
                colors = WalletPanelColors.default
            )
        }
    )

    /**
     * Wallet chip at the Peek tier, which is the first child in the combined wallet row.
     */
    internal val walletChipPeek = composableLambdaInstance(
        key = 1189947838,
        tracked = false,
        block = @Composable {
            WalletChip(
                tier = ChipTier.Peek,
                ui = WalletChipUi.sample,
                colors = WalletPanelColors.default
            )
        }
    )

    /**
     * Wallet chip at the Pill tier. Together with walletChipCard, walletChipPanel and
     * walletChipPeek, this gives one single wallet preview for each of the four tiers.
     */
    internal val walletChipPill = composableLambdaInstance(
        key = 1612158240,
        tracked = false,
        block = @Composable {
            WalletChip(
                tier = ChipTier.Pill,
                ui = WalletChipUi.sample,
                colors = WalletPanelColors.default
            )
        }
    )

    /**
     * Sigil chip at the Panel tier. Only Panel, Card and Pill have single sigil previews here, so
     * Peek appears only inside sigilChipTiers.
     */
    internal val sigilChipPanel = composableLambdaInstance(
        key = -742587262,
        tracked = false,
        block = @Composable {
            // Sigil chips take the same WalletPanelColors palette as wallet chips.
            SigilChip(
                tier = ChipTier.Panel,
                ui = SigilChipUi.sample,
                colors = WalletPanelColors.default
            )
        }
    )

    /**
     * Sigil chip at the Card tier. Like every sigil preview, it takes its content from
     * SigilChipUi.sample.
     */
    internal val sigilChipCard = composableLambdaInstance(
        key = 1292608998,
        tracked = false,
        block = @Composable {
            SigilChip(
                tier = ChipTier.Card,
                ui = SigilChipUi.sample,
                colors = WalletPanelColors.default
            )
        }
    )

    /**
     * Sigil chip at the Pill tier, the second child in the combined sigil row.
     */
    internal val sigilChipPill = composableLambdaInstance(
        key = -657634531,
        tracked = false,
        block = @Composable {
            SigilChip(
                tier = ChipTier.Pill,
                ui = SigilChipUi.sample,
                colors = WalletPanelColors.default
            )
        }
    )

    /** Wallet chip at all four tiers, aligned bottom. */
    internal val walletChipTiers = composableLambdaInstance(
        key = -1675860126,
        tracked = false,
        block = @Composable {
            // spacedBy puts 20.dp only between neighbours and none at the ends. Four chips give
            // three gaps, adding 60.dp to the row's width.
            Row(
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // Both rows list the tiers as Peek, Pill, Card, Panel. Keep the two rows in the
                // same order so they can be compared side by side.
                WalletChip(
                    tier = ChipTier.Peek,
                    ui = WalletChipUi.sample,
                    colors = WalletPanelColors.default
                )
                // Pill follows Peek, matching the Pill call in sigilChipTiers.
                WalletChip(
                    tier = ChipTier.Pill,
                    ui = WalletChipUi.sample,
                    colors = WalletPanelColors.default
                )
                WalletChip(
                    tier = ChipTier.Card,
                    ui = WalletChipUi.sample,
                    colors = WalletPanelColors.default
                )
                // Panel is the last child, so no spacing follows it.
                WalletChip(
                    tier = ChipTier.Panel,
                    ui = WalletChipUi.sample,
                    colors = WalletPanelColors.default
                )
            }
        }
    )

    /** Sigil chip at all four tiers, aligned bottom. */
    internal val sigilChipTiers = composableLambdaInstance(
        key = -1056342587,
        tracked = false,
        block = @Composable {
            // Uses the same spacing and bottom alignment as walletChipTiers. Chips of different
            // heights share a bottom edge, so the two rows can be compared tier for tier.
            Row(
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                SigilChip(
                    tier = ChipTier.Peek,
                    ui = SigilChipUi.sample,
                    colors = WalletPanelColors.default
                )
                SigilChip(
                    tier = ChipTier.Pill,
                    ui = SigilChipUi.sample,
                    colors = WalletPanelColors.default
                )
                // Card is third, just as in the wallet row.
                SigilChip(
                    tier = ChipTier.Card,
                    ui = SigilChipUi.sample,
                    colors = WalletPanelColors.default
                )
                // Panel ends the row, the same as the last WalletChip call in walletChipTiers.
                SigilChip(
                    tier = ChipTier.Panel,
                    ui = SigilChipUi.sample,
                    colors = WalletPanelColors.default
                )
            }
        }
    )
}
