/*
 * Builds a header and a web view in code from the shared parameters, falling back to defaults,
 * then loads the policy page. The locale picks both the bundled page name and the online address;
 * the bundled page is used only when the asset opens.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.web.CustomWebView;

import java.io.InputStream;

import app.common.DensityUtils;
import app.common.MapRegistry;
import app.common.ResourceUtils;
import app.task.Logger;
import policy.PrivacyPolicyParams;

/**
 * Shows the privacy policy named by the PrivacyPolicyParams passed in MapRegistry: the bundled
 * page, in Chinese for a Chinese locale, or the page online when none is bundled.
 */
public class PrivacyPolicyActivity extends Activity implements View.OnClickListener {
    public CustomWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyPolicyParams params = (PrivacyPolicyParams) MapRegistry.registry.get("PrivacyPolicyParams");
        if (params == null) {
            // Default parameters keep the screen working when none were registered.
            params = new PrivacyPolicyParams();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(this);
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setBackgroundColor(params.headBgColor);
        // dpToPx rounds, e.g. 12dp at density 2.0 gives 12 × 2 + 0.5 = 24.5, cut to 24 pixels.
        int padding = DensityUtils.dpToPx(this, 12f);
        head.setPadding(padding, padding, padding, padding);
        if (params.leftImg != null) {
            ImageView left = new ImageView(this);
            left.setImageResource(params.leftImg);
            // Only the left image closes the screen; the right one has no click listener.
            left.setOnClickListener(this);
            head.addView(left);
        }
        TextView title = new TextView(this);
        // Without a title the app's label is shown.
        title.setText(params.title != null ? params.title : getApplicationInfo().loadLabel(getPackageManager()));
        title.setTextColor(params.textColor);
        title.setTextSize(18f);
        // Width 0 with weight 1 gives the title all the space left between the images.
        head.addView(title, new LinearLayout.LayoutParams(0, -2, 1f));
        if (params.rightImg != null) {
            ImageView right = new ImageView(this);
            right.setImageResource(params.rightImg);
            head.addView(right);
        }
        root.addView(head);
        webView = new CustomWebView(this, null);
        // Height 0 with weight 1 lets the web view fill everything below the header.
        root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);

        boolean chinese = ResourceUtils.isChineseLocale(getApplication());
        String page = chinese ? params.htmlNameCn : params.htmlName;
        webView.loadUrl(bundled(page) ? "file:///android_asset/" + page : chinese ? params.urlCn : params.urlEn);
    }

    /**
     * Opens the asset only to test that it exists; try-with-resources closes it, and any failure
     * is logged and counts as not bundled.
     */
    private boolean bundled(String page) {
        try (InputStream input = getAssets().open(page)) {
            return true;
        } catch (Exception e) {
            Logger.logException("PrivacyPolicyActivity", e);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
