/*
 * Receives the new Configuration a layout passes on after handling it.
 */
package app.configuration;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {
    void onConfigurationChanged(Configuration configuration);
}
