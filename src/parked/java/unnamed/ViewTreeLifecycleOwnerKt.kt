package unnamed

import android.view.View
import androidx.core.viewtree.getParentOrViewTreeDisjointParent
import androidx.lifecycle.runtime.R

/**
 * Get the {@link LifecycleHolder} associated with given view.
 *
 * <p> It searches for the {@link LifecycleHolder} using direct parents. If the view or one
 * of the direct parents is associated with a {@link LifecycleHolder},
 * a non-null {@link LifecycleHolder} is returned. Otherwise, a {@code null} value is returned.</p>
 *
 * @return found {@link LifecycleHolder} or {@code null}
 */
fun View.findViewTreeLifecycleOwner(): LifecycleHolder? {
    var currentView: View? = this
    while (currentView != null) {
        // A tag of another type is skipped rather than failing, because of the safe cast.
        val lifecycleOwner = currentView.getTag(R.id.view_tree_lifecycle_owner) as? LifecycleHolder
        if (lifecycleOwner != null)
            return lifecycleOwner
        // Falls back to the disjoint parent, so the search can cross into a separately attached
        // view tree. A parent that is not a View ends the search.
        val viewParent = currentView.getParentOrViewTreeDisjointParent()
        currentView = if (viewParent is View) viewParent else null
    }
    return null
}

/**
 * Associate {@link LifecycleHolder} with the given view.
 */
fun View.setViewTreeLifecycleOwner(lifecycleOwner: LifecycleHolder?) {
    // Passing null removes the association.
    setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
}
