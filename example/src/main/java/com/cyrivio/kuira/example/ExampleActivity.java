/*
 * Hilt injects the connector, session lock and biometric gate. onCreate hands the connector and
 * the floating flag to showExample, and the start and stop callbacks drive the lock.
 */
package com.cyrivio.kuira.example;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import com.cyrivio.kuira.core.auth.BiometricGate;
import com.cyrivio.kuira.core.connector.ConnectorManager;
import com.cyrivio.kuira.sdk.walletruntime.SessionLock;
import dagger.hilt.android.AndroidEntryPoint;
import javax.inject.Inject;

/**
 * The example host's screen: the PanelBar (floating when the intent asks with EXTRA_FLOATING) over
 * a WebView page that talks to the wallet through the connector. Leaving the app locks the wallet
 * session; coming back unlocks it once the user authenticates.
 */
@AndroidEntryPoint(FragmentActivity.class)
public class ExampleActivity extends Hilt_ExampleActivity {
  public static final String EXTRA_FLOATING = "floating";

  @Inject ConnectorManager connectorManager;
  @Inject SessionLock sessionLock;
  @Inject BiometricGate biometricGate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing extra means false, so the bar is pinned.
    ExampleContentKt.showExample(this, connectorManager, getIntent().getBooleanExtra(EXTRA_FLOATING, false));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Prompts only while locked; a failed prompt leaves the session locked until the next start.
    if (sessionLock.getLocked().getValue() && biometricGate.authenticate()) sessionLock.unlock();
  }

  @Override
  protected void onStop() {
    // Every stop locks the session, including the stop before a configuration-change recreation.
    sessionLock.lock();
    super.onStop();
  }
}
