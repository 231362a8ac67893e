/*
 * Hilt's processor reads this empty class's annotation and installs WalletPanelViewModel's
 * BindsModule into ViewModelComponent, which lives as long as each ViewModel.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    modules = {
        "com.cyrivio.kuira.dapp.wallet.WalletPanelViewModel_HiltModules.BindsModule",
    },
    components = {
        "dagger.hilt.android.components.ViewModelComponent",
    }
)
public class _com_cyrivio_kuira_dapp_wallet_WalletPanelViewModel_HiltModules_BindsModule {
}
