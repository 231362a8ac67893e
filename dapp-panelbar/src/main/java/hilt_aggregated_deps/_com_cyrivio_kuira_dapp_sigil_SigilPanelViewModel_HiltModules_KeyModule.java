/*
 * Hilt's processor reads this empty class's annotation and installs SigilPanelViewModel's
 * KeyModule into ActivityRetainedComponent, which survives activity configuration changes.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    modules = {
        "com.cyrivio.kuira.dapp.sigil.SigilPanelViewModel_HiltModules.KeyModule",
    },
    components = {
        "dagger.hilt.android.components.ActivityRetainedComponent",
    }
)
public class _com_cyrivio_kuira_dapp_sigil_SigilPanelViewModel_HiltModules_KeyModule {
}
