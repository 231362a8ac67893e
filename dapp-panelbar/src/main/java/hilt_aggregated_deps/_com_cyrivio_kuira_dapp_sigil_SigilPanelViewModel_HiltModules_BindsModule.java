/*
 * Hilt's processor reads this empty class's annotation and installs SigilPanelViewModel's
 * BindsModule into ViewModelComponent, which lives as long as each ViewModel.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    modules = {
        "com.cyrivio.kuira.dapp.sigil.SigilPanelViewModel_HiltModules.BindsModule",
    },
    components = {
        "dagger.hilt.android.components.ViewModelComponent",
    }
)
public class _com_cyrivio_kuira_dapp_sigil_SigilPanelViewModel_HiltModules_BindsModule {
}
