/*
 * Holds the exit shower and the ad it was asked to show; ExitAdShower passes it to the exit dialog
 * as its callback.
 */
package app.pelralia;

import ads.AdLoader;

import app.dialog.ExitAdDialog;

public final class ExitAdCallback implements ExitAdDialog.Callback {
    public final ExitAdShower shower;
    public final AdLoader listener;

    public ExitAdCallback(ExitAdShower shower, AdLoader listener) {
        this.shower = shower;
        this.listener = listener;
    }
}
