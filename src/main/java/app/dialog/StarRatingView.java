package app.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * The rate dialog's stars: the container's children, numbered 0 to 4, pulse one after another
 * to invite a rating; a tap selects that star and the ones before it.
 */
public final class StarRatingView implements View.OnClickListener {
    public interface StarSelectionListener {
        /** stars: the index of the tapped star, 0 for one star. */
        void onStarSelected(int stars);
    }

    public final ViewGroup container;
    /** The selected star's index, -1 before any. */
    public int selectedStars = -1;
    public StarSelectionListener selectionListener;

    public StarRatingView(ViewGroup container) {
        this.container = container;
        for (int i = 0; i < container.getChildCount(); i++) {
            View star = container.getChildAt(i);
            // Ids are the child positions, so a tapped star's id is its index.
            star.setId(i);
            star.setOnClickListener(this);
            // Staggered 300 ms apart, so the fifth star starts at 1200 ms.
            star.postDelayed(new StarPulseRunnable(this, star), 300L * i);
        }
    }

    @Override
    public void onClick(View star) {
        // A tap stops the container's animation.
        container.clearAnimation();
        selectedStars = star.getId();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Tapping the third star (id 2) selects stars 0 to 2.
            container.getChildAt(i).setSelected(i <= selectedStars);
        }
        if (selectionListener != null) {
            selectionListener.onStarSelected(selectedStars);
        }
    }
}
