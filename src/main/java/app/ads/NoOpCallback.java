/*
 * A Callback whose call method does nothing.
 */
package app.ads;

import callback.Callback;

public final class NoOpCallback implements Callback {
    @Override
    public final void call() {
    }
}
