/*
 * WebView that, below Android M, is built from a configuration context with an empty Configuration
 * instead of the given context. Every action-mode callback it starts, for itself or for a child,
 * is wrapped in SafeActionModeCallback. The wrapper forwards each call to the real callback, but
 * catches any Exception it throws and also covers a null callback, returning fixed defaults in
 * both cases.
 */
package com.lb.library.web;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import app.common.DebugFlags;

public class CustomWebView extends WebView {
    public CustomWebView(Context context, AttributeSet attrs) {
        // Below API level 23, a context created from an empty Configuration replaces the caller's
        // context; from 23 on, the caller's context is used as is.
        super(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration()) : context, attrs);
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback) {
        // All four overloads wrap the callback, so no action-mode path reaches the caller's
        // callback unguarded.
        return super.startActionMode(new SafeActionModeCallback(callback));
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new SafeActionModeCallback(callback), type);
    }

    @Override
    public final ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, new SafeActionModeCallback(callback));
    }

    @Override
    public final ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, new SafeActionModeCallback(callback), type);
    }

    /**
     * Defaults on a null callback or an exception: create and item click return true, prepare
     * returns false and destroy does nothing. Only Exception is caught, so Errors still propagate.
     */
    public static final class SafeActionModeCallback implements ActionMode.Callback {
        public final ActionMode.Callback callback;

        public SafeActionModeCallback(ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            try {
                return null != callback ? callback.onActionItemClicked(mode, item) : true;
            } catch (Exception e) {
                if (!DebugFlags.inCompany) {
                }
            }
            return true;
        }

        @Override
        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            try {
                // Returning true lets the action mode start even when the wrapped callback is
                // missing or has failed.
                return null != callback ? callback.onCreateActionMode(mode, menu) : true;
            } catch (Exception e) {
                if (!DebugFlags.inCompany) {
                }
            }
            return true;
        }

        @Override
        public final void onDestroyActionMode(ActionMode mode) {
            try {
                if (null != callback) {
                    callback.onDestroyActionMode(mode);
                }
            } catch (Exception e) {
                if (!DebugFlags.inCompany) {
                }
            }
        }

        @Override
        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            try {
                // False tells the framework that the menu was not changed.
                return null != callback ? callback.onPrepareActionMode(mode, menu) : false;
            } catch (Exception e) {
                if (!DebugFlags.inCompany) {
                }
            }
            return false;
        }
    }
}
