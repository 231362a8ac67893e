/*
 * Hilt's processor reads this empty class's annotation and installs
 * HiltWrapper_DustRestoreGateBindingModule into SingletonComponent, so its bindings live
 * application-wide.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    modules = {
        "com.cyrivio.kuira.dapp.wallet.HiltWrapper_DustRestoreGateBindingModule",
    },
    components = {
        "dagger.hilt.components.SingletonComponent",
    }
)
public class _com_cyrivio_kuira_dapp_wallet_HiltWrapper_DustRestoreGateBindingModule {
}
