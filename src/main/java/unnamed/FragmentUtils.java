package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Lookups shared by the app's fragments.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * The callback a fragment reports to: the nearest parent fragment that implements listenerClass,
     * else the host activity. Throws ClassCastException when the host activity does not implement
     * it either; gives null when the fragment is not attached.
     */
    public static <T> T findListener(Fragment fragment, Class<T> listenerClass) {
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (listenerClass.isInstance(parent)) {
                return listenerClass.cast(parent);
            }
        }
        return listenerClass.cast(fragment.getActivity());
    }
}
