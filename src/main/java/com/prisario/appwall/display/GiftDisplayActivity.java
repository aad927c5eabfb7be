/*
 * Builds the gift's view and a close button in code, and reports the show and the close to the
 * listener taken from the shared map. The listener hears onAdShown once the content is set and
 * onAdClosed when the activity is destroyed.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;

import ads.AdListener;
import app.gift4.GiftItem;
import game.puzzle.differences.find.difference.R;
import giftcontent.TextGiftContent;

/**
 * A gift shown full screen in place of an interstitial. KEY_GIFT carries the gift, KEY_LISTENER
 * the key under which the shower waits in statusListeners to hear that it was shown and closed.
 */
public class GiftDisplayActivity extends Activity implements View.OnClickListener {
    public static final String KEY_GIFT = "KEY_GIFT";
    public static final String KEY_LISTENER = "KEY_LISTENER";
    /**
     * Shared between the shower and this activity; each entry is removed when read, so a listener
     * serves one display.
     */
    public static final HashMap<String, AdListener> statusListeners = new HashMap<>();

    private AdListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GiftItem gift = getIntent().getParcelableExtra(KEY_GIFT);
        // Taken before the gift is checked; a missing extra looks up the key "null".
        listener = statusListeners.remove(String.valueOf(getIntent().getStringExtra(KEY_LISTENER)));
        if (gift == null) {
            // Without a gift nothing is shown, but onDestroy still reports onAdClosed to a
            // listener found above, with no onAdShown before it.
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The orientation at creation picks the content layout; the view is built again only if
        // the activity is recreated.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        root.addView(new TextGiftContent(this, gift).createView(landscape));
        Button close = new Button(this);
        close.setText(R.string.gift_close);
        close.setOnClickListener(this);
        root.addView(close);
        setContentView(root);
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onAdClosed();
            // Cleared so the close is reported once.
            listener = null;
        }
    }
}
