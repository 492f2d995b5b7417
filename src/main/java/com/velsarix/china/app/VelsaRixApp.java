/*
 * Application subclass that declares nothing and keeps all default Application behaviour.
 */
package com.velsarix.china.app;

import android.app.Application;

public class VelsaRixApp extends Application {
}
