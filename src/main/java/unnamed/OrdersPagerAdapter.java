/*
 * The pages come from a list that setItems replaces as a whole. The pager reads the count,
 * fragments and titles from that list by position, and after each replacement every page is
 * rebuilt.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the order details tabs: one OrderDetailsFragment per order, titled for its tab.
 */
public class OrdersPagerAdapter extends FragmentStatePagerAdapter {

    private final List<OrderDetailsFragItem> items = new ArrayList<>();

    public OrdersPagerAdapter(@NonNull FragmentManager fragmentManager) {
        // Only the page on screen is resumed; the other pages stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** Replaces the pages and redraws the pager. */
    public void setItems(List<OrderDetailsFragItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every old page is reported as gone, so after setItems the pager destroys them all and
        // calls getItem again. Otherwise fragments of the replaced items would stay on screen.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
