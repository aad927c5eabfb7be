/*
 * Bottom-anchored dialog asking for a star rating, optionally with a gift ad slot inflated from a
 * stub. buildLayout inflates the portrait or landscape layout, wires the clicks and the star view,
 * then walks the view tree to color each known id for the dark or light variant; an orientation
 * flip rebuilds everything from scratch. Later, rate and back dismiss the static current dialog
 * and post a DialogResultRunnable that runs the exit flow. onShow and onDismiss keep the shared
 * AdConfig.openCount balanced.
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
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.appwall.image.GiftImages;
import com.lb.library.configuration.ConfigurationLinearLayout;

import game.puzzle.differences.find.difference.R;

import java.util.LinkedList;

import app.common.ColorStates;
import app.common.DensityUtils;
import app.common.MainThreadExecutor;
import app.common.ResourceUtils;
import app.common.RippleDrawables;
import app.common.ScreenUtils;
import app.common.ToastUtils;

import app.pelralia.ExitAdCallback;
import app.gift4.AdManager;
import app.gift4.GiftItem;

import app.request.ExitAdRequest;

import app.configuration.ConfigurationChangeListener;

import adconfig.AdConfig;

import settings.AppSettings;

public final class ExitAdDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, StarRatingView.StarSelectionListener, DialogInterface.OnShowListener, ConfigurationChangeListener {
    /**
     * Emoji drawables indexed by star count; onStarSelected clamps the count to the last index.
     */
    public final int[] emojiIds = new int[]{R.drawable.adv_emoji_0, R.drawable.adv_emoji_1, R.drawable.adv_emoji_2, R.drawable.adv_emoji_3, R.drawable.adv_emoji_4};
    public ScaleAnimation scaleAnimation;
    /**
     * Orientation the current layout was built for; new readings are compared against it so a
     * rebuild only happens on a real flip.
     */
    public boolean landscape;
    public final Activity activity;
    public final boolean darkVariant;
    public ImageView emojiView;
    public StarRatingView starRating;
    public TextView rateButton;
    /**
     * Always the ExitAdCallback passed to the constructor; DialogResultRunnable casts it back.
     */
    public final Callback listener;
    public final boolean reviewEnabled;
    /**
     * Null unless the gift was requested and the ad settings report availability; when null the
     * gift stub is never inflated.
     */
    public final GiftItem giftAd;
    /**
     * Static slot that dismissCurrent closes; both onDismiss and dismissCurrent reset it to null.
     */
    public static ExitAdDialog current;

    public ExitAdDialog(Activity activity, ExitAdCallback callback, boolean darkVariant, boolean showGift, boolean reviewEnabled) {
        super(activity, R.style.AdvDialogTheme);
        listener = callback;
        this.activity = activity;
        this.darkVariant = darkVariant;
        // The gift query only runs when the caller asks for it and the ad manager's settings are
        // available.
        boolean giftEnabled = showGift && AdManager.getInstance().settings.available;
        this.reviewEnabled = reviewEnabled;
        this.giftAd = giftEnabled ? (GiftItem) AdManager.getInstance().distributor.query(new ExitAdRequest()) : null;

        // Seeds the orientation flag so the first buildLayout picks the matching layout.
        landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Runs only after activity, giftAd and landscape are assigned, because buildLayout reads
        // all three.
        buildLayout(darkVariant);

        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The flag is updated before rebuilding, so the nested call that buildLayout makes with
        // the same configuration finds it matching and stops.
        boolean nextLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape != nextLandscape) {
            landscape = nextLandscape;
            buildLayout(darkVariant);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus the orientation is read again through ScreenUtils, and the layout is
        // rebuilt if it no longer matches the stored flag.
        if (hasFocus && activity != null) {
            boolean nextLandscape = ScreenUtils.isLandscape(activity);
            if (landscape != nextLandscape) {
                landscape = nextLandscape;
                buildLayout(darkVariant);
            }
        }
    }

    /**
     * Applies dark or light colors by view id; ids not listed here are left as laid out.
     */
    public void styleView(int viewId, View view, boolean darkTheme) {
        if (viewId == R.id.adv_flag) {
            GradientDrawable gradDrawable = new GradientDrawable();
            gradDrawable.setColor(darkTheme ? 452984831 : 436207616);
            int radiusPx = DensityUtils.dpToPx(view.getContext(), 10.0f);
            // setCornerRadii takes four x/y pairs starting top-left and going clockwise, so
            // landscape rounds the top-left corner by 10dp and portrait the top-right.
            gradDrawable.setCornerRadii(landscape ? new float[]{(float) radiusPx, (float) radiusPx, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f} : new float[]{0.0f, 0.0f, (float) radiusPx, (float) radiusPx, 0.0f, 0.0f, 0.0f, 0.0f});
            view.setBackground(gradDrawable);
            ((TextView) view).setTextColor(darkTheme ? 1728053247 : Color.WHITE);
        } else if (viewId == R.id.adv_gift_title) {
            ((TextView) view).setTextColor(ResourceUtils.getColor(view.getContext(), darkTheme ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b));
        } else if (viewId == R.id.adv_gift_des) {
            ((TextView) view).setTextColor(ResourceUtils.getColor(view.getContext(), darkTheme ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b));
        } else if (viewId == R.id.adv_gift_skip) {
            int background = ResourceUtils.getColor(view.getContext(), darkTheme ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green);
            view.setBackground(RippleDrawables.createRoundRipple(DensityUtils.dpToPx(view.getContext(), 40.0f), background, 654311423));
        } else if (viewId == R.id.adv_rate_title) {
            ((TextView) view).setTextColor(ResourceUtils.getColor(view.getContext(), darkTheme ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b));
        } else if (viewId == R.id.adv_rate_details) {
            ((TextView) view).setTextColor(ResourceUtils.getColor(view.getContext(), darkTheme ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b));
        } else if (viewId == R.id.adv_rate_rate || viewId == R.id.adv_rate_later) {
            // Later and rate share an 8dp rounded ripple; the color state list gives the disabled
            // state its own text color, which rate shows until a star is chosen.
            view.setBackground(RippleDrawables.createRoundRipple(DensityUtils.dpToPx(activity, 8.0f), darkTheme ? 452984831 : -1118482, darkTheme ? 452984831 : 436207616));
            ((TextView) view).setTextColor(darkTheme ? new ColorStateList(new int[][]{ColorStates.disabledState, ColorStates.enabledState}, new int[]{-2130706433, Color.WHITE}) : new ColorStateList(new int[][]{ColorStates.disabledState, ColorStates.enabledState}, new int[]{1615678797, -11711155}));
        }
    }

    /** The emoji follows the stars, and rating becomes possible. */
    @Override
    public void onStarSelected(int stars) {
        // Math.min caps the index at 4, so a count of 5 still maps to the last emoji.
        emojiView.setImageResource(emojiIds[Math.min(stars, emojiIds.length - 1)]);
        rateButton.setEnabled(true);
    }

    public void finishWithResult(boolean rated, boolean confirmed) {
        // The result runs 50 ms later on the main handler, after the dismiss each caller issues
        // first; only confirmed steers DialogResultRunnable.
        MainThreadExecutor.getInstance().handler.postDelayed(new DialogResultRunnable(this, rated, confirmed), 50);
    }

    public void buildLayout(boolean darkVariant) {
        // Each call replaces the whole content view, so stars, emoji, buttons and gift views are
        // recreated: a selection made before rotation is lost and rate is disabled again.
        setContentView(landscape ? R.layout.adv_rate_dialog_land : R.layout.adv_rate_dialog);
        emojiView = findViewById(R.id.adv_rate_emoji);
        starRating = new StarRatingView((ViewGroup) findViewById(R.id.adv_rate_star_container));
        starRating.selectionListener = this;
        TextView later = findViewById(R.id.adv_rate_later);
        TextView rate = rateButton = findViewById(R.id.adv_rate_rate);
        rateButton.setEnabled(false);
        rate.setOnClickListener(this);
        later.setOnClickListener(this);
        ConfigurationLinearLayout container = findViewById(R.id.adv_rate_container);
        container.setOnConfigurationChangeListener(this);
        onConfigurationChanged(activity.getResources().getConfiguration());

        GiftItem gift = giftAd;
        if (gift != null) {
            ViewStub stub = findViewById(R.id.adv_rate_stub);
            // A ViewStub leaves its parent once inflated, so a null parent means this stub was
            // already used.
            if (stub != null && stub.getParent() != null) {
                View stubView = stub.inflate();
                if (stubView != null) {
                    ImageView icon = stubView.findViewById(R.id.adv_gift_icon);
                    TextView title = stubView.findViewById(R.id.adv_gift_title);
                    TextView desc = stubView.findViewById(R.id.adv_gift_des);
                    GiftImages.show(icon, gift.icon);
                    title.setText(gift.title);
                    desc.setText(gift.details);
                    // The gift is stored as a tag keyed by the icon id; onClick reads it back from
                    // the clicked view.
                    stubView.setTag(R.id.adv_gift_icon, gift);
                    stubView.setOnClickListener(this);
                }
            }
        }

        // Breadth-first walk from the container, passing it and every descendant with a non-zero
        // id to styleView; it runs after the stub inflation so gift views inside the container are
        // reached too.
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(container);
        while (!queue.isEmpty()) {
            ViewGroup parent = (ViewGroup) queue.remove(0);
            if (parent.getId() != 0) {
                styleView(parent.getId(), parent, darkVariant);
            }
            int count = parent.getChildCount();
            for (int i = 0; i < count; ++i) {
                View view = parent.getChildAt(i);
                if (view.getId() != 0) {
                    styleView(view.getId(), view, darkVariant);
                }
                if (view instanceof ViewGroup) {
                    queue.add((ViewGroup) view);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        boolean isRate = reviewEnabled;
        if (R.id.adv_rate_later == id) {
            // A negative selectedStars skips the toast and settings changes, so later only records
            // them after a star was picked; skipRate becomes true when reviews are disabled.
            if (starRating.selectedStars >= 0) {
                Context context = getContext();
                ToastUtils.showToast(context, Toast.LENGTH_SHORT, context.getResources().getString(R.string.adv_rate_tip_2));
                AppSettings.setRateShown(false);
                AdConfig.resetAdState();
                AdConfig.skipRate = !isRate;
            }
            dismissCurrent();
            // Later reports confirmed, so the exit ad or finish task still runs.
            finishWithResult(false, true);
        } else if (R.id.adv_rate_rate == view.getId()) {
            Context context = getContext();
            ToastUtils.showToast(context, Toast.LENGTH_SHORT, context.getResources().getString(R.string.adv_rate_tip_2));
            AppSettings.setRateShown(false);
            AdConfig.resetAdState();
            AdConfig.skipRate = !isRate;
            dismissCurrent();
            // Rate reports not confirmed, so DialogResultRunnable takes no action.
            finishWithResult(true, false);
        } else {
            // The only other registered click target is the gift view, whose tag names the gift to
            // open.
            Object tag = view.getTag(R.id.adv_gift_icon);
            if (tag instanceof GiftItem) {
                AdManager.getInstance().openGift((GiftItem) tag);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Balances the increment from onShow, then frees the static slot.
        --AdConfig.openCount;
        current = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ++AdConfig.openCount;
    }

    @Override
    public void show() {
        super.show();
        // Attributes are applied after super.show: bottom gravity, full width, content height, 0.6
        // dim, no window animation, then the variant's background drawable.
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.horizontalMargin = 0f;
            layoutParams.dimAmount = 0.6f;
            layoutParams.windowAnimations = 0;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(darkVariant ? R.drawable.adv_rate_dialog_bg_b : R.drawable.adv_rate_dialog_bg);
        }
    }

    public static void dismissCurrent() {
        // Exceptions from dismiss are swallowed and finally clears the slot, so a failed dismiss
        // still leaves current null.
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
    public void onBackPressed() {
        // Back acts like later without the star-dependent settings: dismiss, then a confirmed
        // result.
        dismissCurrent();
        finishWithResult(false, true);
    }

    /**
     * Holds the listener's type; DialogResultRunnable casts it to ExitAdCallback.
     */
    public interface Callback {
    }
}
