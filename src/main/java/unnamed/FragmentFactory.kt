package unnamed

import androidx.fragment.app.Fragment

/** Makes the fragment of a TabFragmentAdapter's page at a position. */
interface FragmentFactory {
    fun createFragment(position: Int): Fragment
}
