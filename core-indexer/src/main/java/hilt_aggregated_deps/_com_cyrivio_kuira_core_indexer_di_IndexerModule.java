/*
 * Marks IndexerModule for installation in Hilt's SingletonComponent; the empty class serves only
 * to carry this annotation.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.cyrivio.kuira.core.indexer.di.IndexerModule"
)
public class _com_cyrivio_kuira_core_indexer_di_IndexerModule {
}
