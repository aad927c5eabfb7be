/*
 * Common base for the gift fragments. It keeps the host activity from attach or create.
 * onCreateView calls prepareData, inflates the shared gift layout, clears needsDataLoad and then
 * lets the subclass bind its views. Subclasses read needsDataLoad to tell whether their views
 * exist and set it back to true when the views are destroyed.
 */
package app.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import game.puzzle.differences.find.difference.R;

public abstract class GiftBaseFragment extends Fragment {
    public View rootView;
    public boolean needsDataLoad = true;
    public FragmentActivity activity;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach usually fills the field already; this fallback covers the case where it is
        // still null.
        if (this.activity == null) {
            this.activity = getActivity();
        }
        prepareData();
        rootView = inflater.inflate(R.layout.fragment_gift_app, null);
        // Cleared before bindViews, so any callback that fires during binding treats the views as
        // present.
        needsDataLoad = false;
        bindViews(rootView);
        return rootView;
    }

    public abstract void prepareData();

    public abstract void bindViews(View rootView);

    @Override
    public final Context getContext() {
        return this.activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.activity != null) {
            return;
        }
        this.activity = getActivity();
    }
}
