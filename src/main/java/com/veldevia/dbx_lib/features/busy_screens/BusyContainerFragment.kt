/*
 * Hosts a tab strip over a ViewPager of child fragments, with the work steered by a presenter
 * injected through Koin. The fragment hands itself to the presenter in onCreate and forwards saved
 * state and view creation to it. The BusyContainerView methods fill the pager, attach the page
 * listener and link the tabs, and all of them go through the view binding set in onCreateView.
 */
package com.veldevia.dbx_lib.features.busy_screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import unnamed.BusyContainerView
import unnamed.BusyPageCallback
import unnamed.BusyPageChangeListener
import unnamed.DbxBaseFragment
import unnamed.FragmentBusyContainerBinding
import unnamed.FragmentListPagerAdapter

class BusyContainerFragment : DbxBaseFragment(), BusyContainerView {
    val presenter by inject<BusyPageCallback>()
    /**
     * Casts the stored binding on every read, so it is usable only after onCreateView has stored
     * it.
     */
    private val binding: FragmentBusyContainerBinding
        get() = getViewBinding() as FragmentBusyContainerBinding

    override fun setupViewPager(fragmentList: ArrayList<Fragment>) {
        binding.viewPager.adapter = FragmentListPagerAdapter(childFragmentManager, fragmentList)
    }

    override fun addPageChangeListener() {
        // The listener holds the fragment weakly, so the pager does not keep the fragment alive.
        binding.viewPager.addOnPageChangeListener(BusyPageChangeListener(WeakReference(this)))
    }

    override fun setupTabs() {
        // Passing true makes the tabs refresh when the pager's adapter changes.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true)
    }

    override val isReadyToShow: Boolean
        get() = isTablet && isLandscape

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setViewBinding(FragmentBusyContainerBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // True only on a first creation, when there is no saved state.
        presenter.onViewCreated(savedInstanceState == null)
    }

    companion object {
        @JvmField
        val TAG: String = BusyContainerFragment::class.java.name

        @kotlin.jvm.JvmStatic
        fun newInstance(): BusyContainerFragment {
            return BusyContainerFragment()
        }
    }
}
