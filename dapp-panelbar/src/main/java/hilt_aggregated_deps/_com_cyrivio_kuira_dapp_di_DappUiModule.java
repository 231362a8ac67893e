/*
 * Hilt's processor reads this empty class's annotation and installs DappUiModule into the
 * application-wide SingletonComponent.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    modules = {
        "com.cyrivio.kuira.dapp.di.DappUiModule",
    },
    components = {
        "dagger.hilt.components.SingletonComponent",
    }
)
public class _com_cyrivio_kuira_dapp_di_DappUiModule {
}
