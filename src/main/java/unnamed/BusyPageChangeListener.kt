/*
 * Forwards each ViewPager page selection to the presenter of a weakly held BusyContainerFragment
 * and ignores scroll and scroll-state callbacks.
 */
package unnamed

import androidx.viewpager.widget.ViewPager

import com.veldevia.dbx_lib.features.busy_screens.BusyContainerFragment

import java.lang.ref.WeakReference

class BusyPageChangeListener(
    private val fragmentRef: WeakReference<BusyContainerFragment>
): ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // If the fragment was collected or has no presenter, the selection is dropped without
        // error.
        fragmentRef.get()?.presenter?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
