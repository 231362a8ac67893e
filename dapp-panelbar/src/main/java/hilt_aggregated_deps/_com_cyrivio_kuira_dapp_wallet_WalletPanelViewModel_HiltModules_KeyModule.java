/*
 * Hilt's processor reads this empty class's annotation and installs WalletPanelViewModel's
 * KeyModule into ActivityRetainedComponent, which survives activity configuration changes.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    modules = {
        "com.cyrivio.kuira.dapp.wallet.WalletPanelViewModel_HiltModules.KeyModule",
    },
    components = {
        "dagger.hilt.android.components.ActivityRetainedComponent",
    }
)
public class _com_cyrivio_kuira_dapp_wallet_WalletPanelViewModel_HiltModules_KeyModule {
}
