/*
 * Forwards each configuration change the view receives to at most one listener, after the layout's
 * own handling.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.configuration.ConfigurationChangeListener;

/**
 * A FrameLayout that passes configuration changes, such as a rotation, to its listener.
 */
public class ConfigurationFrameLayout extends FrameLayout {
    /**
     * A later set replaces this; null means changes are not passed on.
     */
    private ConfigurationChangeListener listener;

    public ConfigurationFrameLayout(Context context) {
        super(context);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(ConfigurationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The superclass call runs first, so the listener sees the view already updated.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
