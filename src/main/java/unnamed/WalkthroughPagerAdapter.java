/*
 * Supplies the walkthrough pager with one fragment per item. getItem builds a PageFragment that
 * carries its item in the arguments bundle, and the fragment reads it back when its view is
 * created. Because the item travels serialized in the arguments, a fragment that the state adapter
 * recreates still finds its item.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.walkthrough.WalkthroughData;

import java.util.List;

/**
 * One page per walkthrough item. A page shows the item's title (the string resource the screen
 * also uses for the tour title, getHighlightY) over its subtitle (getHighlightX).
 */
public class WalkthroughPagerAdapter extends FragmentStatePagerAdapter {

    private final List<WalkthroughData> items;

    public WalkthroughPagerAdapter(FragmentManager fm, List<WalkthroughData> items) {
        // With this behaviour only the page on screen is moved to resumed; neighbouring pages stop
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is kept as given, not copied, so later changes to it affect the pages.
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() - 1, so the list is non-null
        // whenever this runs.
        return PageFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives a tour with zero pages instead of a crash.
        return items != null ? items.size() : 0;
    }

    public static class PageFragment extends Fragment {
        private static final String ARG_ITEM = "ARG_ITEM";

        public static PageFragment newInstance(WalkthroughData item) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_ITEM, item);
            PageFragment fragment = new PageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_walkthrough, container, false);
            // A missing bundle or item leaves the inflated layout showing its default texts.
            WalkthroughData item = getArguments() != null ? (WalkthroughData) getArguments().getSerializable(ARG_ITEM) : null;
            if (item != null) {
                setTextRes((TextView) view.findViewById(R.id.walkthrough_title), item.getHighlightY());
                setTextRes((TextView) view.findViewById(R.id.walkthrough_sub_title), item.getHighlightX());
            }
            return view;
        }

        private static void setTextRes(TextView view, int resId) {
            // Zero is never a valid resource id, so an item without a text keeps the layout's
            // text. A view missing from the layout is skipped as well.
            if (view != null && resId != 0) {
                view.setText(resId);
            }
        }
    }
}
