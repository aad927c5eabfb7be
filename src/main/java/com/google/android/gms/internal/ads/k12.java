package com.google.android.gms.internal.ads;

import android.view.View;

/**
 * What the exit dialog shows above its buttons.
 */
public interface k12 {
    /** The view for this orientation, or null when there is nothing to show. */
    View a(boolean landscape);
}
