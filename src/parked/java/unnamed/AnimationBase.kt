/*
 * Shared base for animations that keeps an observable list of eased items and a chainable helper
 * to set their easing.
 */
package unnamed

abstract class AnimationBase<T, E : EasedValue<T>>
{
    var current = 0
    var duration = 300

    val items =
        ObservableLists.create<E>()

    fun E.applyEasing(
        easing: FractionMapper
    ): E {
        setEasing(easing)

        return this
    }
}
