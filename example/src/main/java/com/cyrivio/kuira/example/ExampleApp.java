package com.cyrivio.kuira.example;

import android.app.Application;
import dagger.hilt.android.HiltAndroidApp;

/** The example host's application: the Hilt component of the wallet SDK and PanelBar lives here. */
@HiltAndroidApp(Application.class)
public class ExampleApp extends Hilt_ExampleApp {
}
