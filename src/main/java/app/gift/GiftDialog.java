/*
 * Dialog that presents one gift, either as a poster image or as text. The constructor picks the
 * content and wraps it in a frame that reports configuration changes to onConfigurationChanged.
 * That method rebuilds the view for the current orientation and resizes the window. Showing and
 * dismissing adjust the shared AdConfig.openCount and the static currentDialog, and dismiss runs a
 * one-shot dismissAction if one was set.
 */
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

import app.appwall.image.GiftImages;
import com.lb.library.configuration.ConfigurationFrameLayout;

import game.puzzle.differences.find.difference.R;

import app.common.ScreenUtils;

import app.configuration.ConfigurationChangeListener;

import giftcontent.TextGiftContent;
import giftcontent.BitmapGiftContent;

import dialogcontent.GiftContentView;

import adconfig.AdConfig;

import app.gift4.GiftItem;

public final class GiftDialog extends Dialog implements DialogInterface.OnDismissListener, ConfigurationChangeListener, DialogInterface.OnShowListener {
    /**
     * Holds the first dialog shown while no other was current; only that same dialog's dismiss
     * clears it.
     */
    public static GiftDialog currentDialog;
    public final GiftContentView content;
    public final ConfigurationFrameLayout container;
    public Runnable dismissAction;

    public GiftDialog(final Context context, final GiftItem gift) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        dismissAction = null;
        if (Logger.debugLogging) {
            Log.i("BaseGiftDialogHelper", "iconPath:" + gift.icon);
            Log.i("BaseGiftDialogHelper", "posterPath:" + gift.poster);
        }
        // The text form is used when there is no poster, when the poster file is not cached, or
        // when decoding it returns null.
        if (gift.poster == null || !gift.posterCached) {
            content = new TextGiftContent(context, gift);
        } else {
            final Bitmap bitmap = GiftImages.decode(gift.poster);
            if (bitmap != null) {
                content = new BitmapGiftContent(context, gift, bitmap);
            } else {
                content = new TextGiftContent(context, gift);
            }
        }
        container = new ConfigurationFrameLayout(context);
        container.setOnConfigurationChangeListener(this);
        // Called once directly to build the content for the starting orientation before
        // setContentView.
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
        // Old content is removed first so repeated changes do not stack views; createView builds a
        // fresh view each time.
        container.removeAllViews();
        boolean landscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.addView(content.createView(landscape), new FrameLayout.LayoutParams(-1, -2));
        final Window window = this.getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScaledWidth(this.getContext(), configuration);
        window.setAttributes(attributes);
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Falls here and rises in onShow, so when show and dismiss pair up it counts the dialogs
        // currently showing.
        AdConfig.openCount--;
        if (currentDialog == this) {
            // Cleared only when this dialog is the current one.
            GiftDialog.currentDialog = null;
        }
        if (dismissAction != null) {
            dismissAction.run();
            // Cleared after running, so a given action fires at most once.
            dismissAction = null;
        }
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        AdConfig.openCount++;
        if (GiftDialog.currentDialog == null) {
            GiftDialog.currentDialog = this;
        }
    }

    @Override
    public final void show() {
        super.show();
        if (this.getWindow() == null) {
            return;
        }
        final Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        final Context context = this.getContext();
        // Width comes from the same helper onConfigurationChanged uses. Height -2 is WRAP_CONTENT,
        // and the background dims to half strength.
        attributes.width = ScreenUtils.getScaledWidth(context, context.getResources().getConfiguration());
        attributes.height = -2;
        attributes.horizontalMargin = 0.0f;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.drawable.appwall_dialog_bg);
    }
}
