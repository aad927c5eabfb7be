/*
 * Bottom-anchored dialog that hosts a view supplied by a DialogContent inside a
 * configuration-aware frame, with cancel and confirm buttons. On construction and on every
 * configuration change the frame is emptied, refilled with the provider's view for the current
 * orientation, and the surrounding tree is colored for the dark or light variant. Confirm and back
 * dismiss the static current dialog and post a DelayedTask; cancel only dismisses. onShow and
 * onDismiss keep AdConfig.openCount balanced.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import dialogcontent.DialogContent;
import com.lb.library.configuration.ConfigurationFrameLayout;

import game.puzzle.differences.find.difference.R;

import java.util.LinkedList;

import app.common.DensityUtils;
import app.common.MainThreadExecutor;
import app.common.ResourceUtils;
import app.common.RippleDrawables;

import app.configuration.ConfigurationChangeListener;

import adconfig.AdConfig;

import app.tasks.DelayedTask;

public final class InterstitialAdDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationChangeListener {
    /**
     * Static slot closed by dismissCurrent and cleared on dismiss.
     */
    public static InterstitialAdDialog current;
    public final Runnable backAction;
    public final boolean darkVariant;
    /**
     * Visible only while the provider returned a view.
     */
    public final View adFlagView;
    public final ConfigurationFrameLayout container;
    public final DialogContent adProvider;

    /**
     * Colors views by id for the dark or light variant and returns after the first matching
     * branch; unknown ids are untouched.
     */
    public void styleView(int viewId, View view, boolean darkTheme) {
        int colorRes;
        int buttonColor;
        if (viewId == R.id.appwall_exit_admob_container || viewId == R.id.adv_exit_gift_container) {
            view.setBackgroundResource(darkTheme ? R.drawable.adv_exit_container_bg_b : R.drawable.adv_exit_container_bg);
            return;
        }
        if (viewId == R.id.appwall_layout_container_2) {
            if (darkTheme) {
                buttonColor = 436207616;
            } else {
                buttonColor = -1;
            }
            view.setBackgroundColor(buttonColor);
            return;
        }
        if (viewId == R.id.appwall_exit_message) {
            ((TextView) view).setTextColor(darkTheme ? Color.WHITE : Color.BLACK);
            return;
        }
        if (viewId == R.id.appwall_exit_cancel || viewId == R.id.appwall_exit_confirm) {
            ((TextView) view).setTextColor(darkTheme ? Color.WHITE : Color.BLACK);
            int rippleColor = darkTheme ? 872415231 : 436207616;
            // Transparent content with a rectangular mask, so only the press ripple is drawn and
            // it stays inside the button bounds.
            view.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(0), new ShapeDrawable(new RectShape())));
            return;
        }
        if (viewId == R.id.appwall_exit_divider) {
            int color;
            if (darkTheme) {
                color = 654311423;
            } else {
                color = 436207616;
            }
            view.setBackgroundColor(color);
            return;
        }
        if (viewId == R.id.appwall_divider) {
            view.setBackgroundColor(darkTheme ? -921103 : -1728053248);
            return;
        }
        if (viewId == R.id.appwall_name || viewId == R.id.appwall_rate || viewId == R.id.admob_native_item_headline) {
            Context viewContext = view.getContext();
            if (darkTheme) {
                colorRes = R.color.rate_dialog_title_w;
            } else {
                colorRes = R.color.rate_dialog_title_b;
            }
            int color = ResourceUtils.getColor(viewContext, colorRes);
            ((TextView) view).setTextColor(color);
            return;
        }
        if (viewId == R.id.appwall_details || viewId == R.id.admob_native_item_body) {
            Context viewContext = view.getContext();
            if (darkTheme) {
                colorRes = R.color.rate_dialog_message_w;
            } else {
                colorRes = R.color.rate_dialog_message_b;
            }
            int color = ResourceUtils.getColor(viewContext, colorRes);
            ((TextView) view).setTextColor(color);
            return;
        }
        if (viewId == R.id.appwall_dialog_install || viewId == R.id.admob_native_item_action) {
            int backgroundColor = ResourceUtils.getColor(view.getContext(), darkTheme ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green);
            // Install and native action buttons get a 40dp rounded ripple over the variant's
            // install color.
            view.setBackground(RippleDrawables.createRoundRipple(DensityUtils.dpToPx(view.getContext(), 40.0f), backgroundColor, 654311423));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        View adContentView;
        // Unlike ExitAdDialog, this rebuilds on any configuration change, not only orientation
        // flips; old views are removed first so ad views never stack.
        container.removeAllViews();
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A null view leaves the frame empty and skips styling; the flag is then hidden below.
        adContentView = adProvider.createView(isLandscape);
        if (adContentView != null) {
            container.addView(adContentView, new FrameLayout.LayoutParams(ConfigurationFrameLayout.LayoutParams.MATCH_PARENT, ConfigurationFrameLayout.LayoutParams.WRAP_CONTENT));
            // Styling starts at the frame's parent, so the frame's siblings are colored as well as
            // the new ad view.
            ViewGroup parent = (ViewGroup) container.getParent();
            LinkedList<ViewGroup> queue = new LinkedList<>();
            queue.add(parent);
            while (!queue.isEmpty()) {
                ViewGroup el = queue.remove(0);
                if (el.getId() != 0) {
                    styleView(el.getId(), el, darkVariant);
                }
                int count = el.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View view = el.getChildAt(i);
                    if (view.getId() != 0) {
                        styleView(view.getId(), view, darkVariant);
                    }
                    if (view instanceof ViewGroup) {
                        queue.add((ViewGroup) view);
                    }
                }

            }
        }
        // GONE rather than INVISIBLE, so a missing ad also frees the flag's space.
        adFlagView.setVisibility(adContentView != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Fields are assigned and the layout set before onConfigurationChanged runs, since it reads
     * adProvider, darkVariant, container and adFlagView.
     */
    public InterstitialAdDialog(Activity activity, boolean dark, Runnable backAction, DialogContent adProvider) {
        super(activity, R.style.AdvDialogTheme);
        this.backAction = backAction;
        this.darkVariant = dark;
        this.adProvider = adProvider;

        setContentView(R.layout.adv_exit_dialog);

        adFlagView = findViewById(R.id.appwall_layout_ad_flag);
        container = findViewById(R.id.appwall_layout_container);
        container.setOnConfigurationChangeListener(this);
        // Fills the frame once for the starting orientation; later changes arrive through the
        // frame's listener.
        onConfigurationChanged(activity.getResources().getConfiguration());

        findViewById(R.id.appwall_exit_cancel).setOnClickListener(this);
        findViewById(R.id.appwall_exit_confirm).setOnClickListener(this);

        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public void onBackPressed() {
        dismissCurrent();
        // Back is handled like confirm: dismiss, then the same DelayedTask posted 50 ms later on
        // the main handler.
        MainThreadExecutor.getInstance().handler.postDelayed(new DelayedTask(1, this), 50);
    }

    @Override
    public void onClick(View v) {
        if (R.id.appwall_exit_confirm == v.getId()) {
            dismissCurrent();
            MainThreadExecutor.getInstance().handler.postDelayed(new DelayedTask(1, this), 50);
        } else if (R.id.appwall_exit_cancel == v.getId()) {
            // Cancel only closes the dialog; nothing is posted.
            dismissCurrent();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Balances the increment from onShow, then frees the static slot.
        --AdConfig.openCount;
        current = null;
    }

    public static void dismissCurrent() {
        // Exceptions from dismiss are ignored; finally still clears current.
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
        } finally {
            current = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ++AdConfig.openCount;
    }

    @Override
    public void show() {
        super.show();
        // Attributes are applied after super.show: full width, content height, bottom gravity, 0.6
        // dim, no window animation, then the variant's background.
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.horizontalMargin = 0f;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.dimAmount = 0.6f;
            layoutParams.windowAnimations = 0;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(darkVariant ? R.drawable.adv_exit_dialog_bg_b : R.drawable.adv_exit_dialog_bg);
        }
    }
}
