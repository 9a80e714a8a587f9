/*
 * Serves fragments from a caller-owned list to a pager. Every page reports POSITION_NONE, so each
 * notifyDataSetChanged treats all pages as changed and picks up edits to mFragmentList.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as BaseFragmentPagerAdapter

class FragmentListPagerAdapter(
    fm: FragmentManager,
    val mFragmentList: ArrayList<Fragment>
) : BaseFragmentPagerAdapter(fm) {
    override fun getItemPosition(obj: Any): Int {
        // PagerAdapter.POSITION_NONE
        return -2
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }
}
