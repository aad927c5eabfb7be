/*
 * Forwards each configuration change the view receives to at most one listener, after the layout's
 * own handling.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.configuration.ConfigurationChangeListener;

/**
 * A LinearLayout that passes configuration changes, such as a rotation, to its listener.
 */
public class ConfigurationLinearLayout extends LinearLayout {
    private ConfigurationChangeListener listener;

    /**
     * Each constructor takes attributes, so the view is built from a layout or with explicit
     * attributes.
     */
    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
