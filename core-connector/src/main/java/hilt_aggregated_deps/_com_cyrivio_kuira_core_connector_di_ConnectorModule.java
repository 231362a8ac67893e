package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * A class with aggregated deps for Hilt.
 */
@AggregatedDeps(
  components = {
    "dagger.hilt.components.SingletonComponent"
  },
  modules = {
    "com.cyrivio.kuira.core.connector.di.ConnectorModule"
  }
)
public class _com_cyrivio_kuira_core_connector_di_ConnectorModule {
}
