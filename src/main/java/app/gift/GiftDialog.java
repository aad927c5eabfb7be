package app.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.task.Logger;

import com.google.android.gms.internal.ads.l0_2;
import com.lb.library.configuration.ConfigurationFrameLayout;

import game.puzzle.differences.find.difference.R;

import utils.ScreenUtils;

import configuration.ConfigurationChangeListener;

import giftcontent.TextGiftContent;
import giftcontent.BitmapGiftContent;

import dialogcontent.GiftContentView;

import config.AdConfig;

import ads.GiftItem;

/**
 * Gift detail dialog that rebuilds its content on orientation change and tracks the open dialog
 * count.
 */
public final class GiftDialog extends Dialog implements DialogInterface.OnDismissListener, ConfigurationChangeListener, DialogInterface.OnShowListener {
    public static GiftDialog currentDialog;
    public final GiftContentView content;
    public final ConfigurationFrameLayout container;
    public Runnable dismissAction;

    public GiftDialog(final Context context, final GiftItem gift) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        dismissAction = null;
        if (Logger.DEBUG) {
            Log.i("BaseGiftDialogHelper", "iconPath:" + gift.iconPath);
            Log.i("BaseGiftDialogHelper", "posterPath:" + gift.posterPath);
        }
        // The poster is used only when a path exists, the file was found at load time and it
        // decodes; otherwise text content is used.
        if (gift.posterPath == null || !gift.hasPoster) {
            content = new TextGiftContent(context, gift);
        } else {
            final Bitmap bitmap = l0_2.l(gift.posterPath);
            if (bitmap != null) {
                content = new BitmapGiftContent(context, gift, bitmap);
            } else {
                content = new TextGiftContent(context, gift);
            }
        }
        container = new ConfigurationFrameLayout(context);
        container.setOnConfigurationChangeListener(this);
        // Called before setContentView; the window check ends the call early if none exists yet.
        onConfigurationChanged(context.getResources().getConfiguration());
        setContentView(container);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        if (this.getWindow() == null) {
            return;
        }
        container.removeAllViews();
        boolean landscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        // Full width and wrap height for the content inside the container.
        container.addView(content.createView(landscape), new FrameLayout.LayoutParams(-1, -2));
        final Window window = this.getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getWidth(this.getContext(), configuration);
        window.setAttributes(attributes);
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Must stay paired with the increment in onShow, or the count drifts.
        AdConfig.openDialogCount--;
        if (currentDialog != null) {
            // Cleared even when another dialog is the current one.
            GiftDialog.currentDialog = null;
        }
        if (dismissAction != null) {
            dismissAction.run();
            // Cleared after running, so the action runs at most once.
            dismissAction = null;
        }
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        AdConfig.openDialogCount++;
        // The first dialog shown stays current; later ones do not replace it.
        if (GiftDialog.currentDialog == null) {
            GiftDialog.currentDialog = this;
        }
    }

    @Override
    public final void show() {
        // Window attributes are set after showing so they override what show applies.
        super.show();
        if (this.getWindow() == null) {
            return;
        }
        final Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        final Context context = this.getContext();
        attributes.width = ScreenUtils.getWidth(context, context.getResources().getConfiguration());
        attributes.height = -2;
        attributes.horizontalMargin = 0.0f;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.drawable.appwall_dialog_bg);
    }
}
