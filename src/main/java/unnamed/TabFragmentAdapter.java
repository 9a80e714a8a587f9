/*
 * Pager adapter that takes its page count and tab titles from the pages list and gets each page's
 * fragment from the factory by position.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    public List<Page> pages;
    public FragmentFactory fragmentFactory;

    public TabFragmentAdapter(FragmentManager supportFragmentManager, List<Page> pages, FragmentFactory fragmentFactory) {
        super(supportFragmentManager);
        this.pages = pages;
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The factory and the pages list are indexed separately, so the factory must handle every
        // position from 0 to pages.size() − 1 in the same order.
        return this.fragmentFactory.createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.pages.get(position).getTitle();
    }
}
