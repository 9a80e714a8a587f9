package unnamed

import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Puts fragmentToAttach in place of the container's fragment with the given animations (the same
 * pair on pop); with addToBackStack, Back returns to the previous one.
 */
fun FragmentActivity.commit(
    @IdRes containerViewId: Int,
    fragmentToAttach: Fragment,
    addToBackStack: Boolean,
    @AnimRes enterAnimation: Int,
    @AnimRes exitAnimation: Int
) {
    val transaction = supportFragmentManager.beginTransaction()
        .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
        .replace(containerViewId, fragmentToAttach)
    if (addToBackStack) {
        transaction.addToBackStack(null)
    }
    transaction.commit()
}
