/*
 * Supplies a ConnectorManager to Dagger's singleton component. get() pulls a NetworkConfig and an
 * ApprovalManager from their providers and passes them to ConnectorModule's
 * provideConnectorManager, where a null result is rejected. The static create() is the only way to
 * build the factory, and the static provideConnectorManager lets callers pass ready-made
 * dependencies without providers.
 */
package com.cyrivio.kuira.core.connector.di;

import com.cyrivio.kuira.core.connector.ApprovalManager;
import com.cyrivio.kuira.core.connector.ConnectorManager;
import com.cyrivio.kuira.core.network.NetworkConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConnectorModule_ProvideConnectorManagerFactory implements Factory<ConnectorManager> {
  private final Provider<NetworkConfig> networkConfigProvider;

  private final Provider<ApprovalManager> approvalManagerProvider;

  private ConnectorModule_ProvideConnectorManagerFactory(
      Provider<NetworkConfig> networkConfigProvider,
      Provider<ApprovalManager> approvalManagerProvider) {
    this.networkConfigProvider = networkConfigProvider;
    this.approvalManagerProvider = approvalManagerProvider;
  }

  @Override
  public ConnectorManager get() {
    // Both providers are queried on every call, network config first; this factory keeps no
    // instance between calls.
    return provideConnectorManager(networkConfigProvider.get(), approvalManagerProvider.get());
  }

  public static ConnectorModule_ProvideConnectorManagerFactory create(
      Provider<NetworkConfig> networkConfigProvider,
      Provider<ApprovalManager> approvalManagerProvider) {
    return new ConnectorModule_ProvideConnectorManagerFactory(networkConfigProvider, approvalManagerProvider);
  }

  public static ConnectorManager provideConnectorManager(NetworkConfig networkConfig,
      ApprovalManager approvalManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(ConnectorModule.INSTANCE.provideConnectorManager(networkConfig, approvalManager));
  }
}
