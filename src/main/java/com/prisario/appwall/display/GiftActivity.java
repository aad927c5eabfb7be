/*
 * Opens one of two gift pages as the whole content, chosen once from the intent.
 */
package com.prisario.appwall.display;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.gift.GiftCachedFragment;
import app.gift.GiftLoadingFragment;

/**
 * The gift wall. Its "type" extra picks the page: 0 the apps, 1 the games.
 */
public class GiftActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the shown fragment, so replacing it again
        // would discard that state.
        if (savedInstanceState == null) {
            // A missing or unknown value falls to the apps page.
            boolean games = getIntent().getIntExtra("type", 0) == 1;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, games ? new GiftLoadingFragment() : new GiftCachedFragment())
                    .commit();
        }
    }
}
