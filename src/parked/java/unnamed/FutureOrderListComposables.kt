/*
 * Keeps one composable lambda per render function of the future order list screen, each built once
 * when the object is first used and cast to the plain function type of its render.
 */
package unnamed

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import com.veldevia.dbx_lib.composeables.oldcomposestate.DialogType

/**
 * Holds the singleton composable lambdas used by the future order list screen.
 */
object FutureOrderListComposables {
    /**
     * Each key equals the one the wrapped render passes to traceEventStart; SectionLambda1 wraps
     * SectionLambda3.render, and the next two keep the same offset of two.
     */
    val SectionLambda1 = createComposableLambda(
        1518786194,
        false, unnamed.SectionLambda3::render
    ) as (Composer, Int) -> Unit

    val SectionLambda2 = createComposableLambda(
        919616819,
        false, unnamed.SectionLambda4::render
    ) as (Composer, Int) -> Unit

    val SectionLambda3 = createComposableLambda(
        1673293986,
        false, unnamed.SectionLambda5::render
    ) as (Composer, Int) -> Unit

    val ItemContentLambda = createComposableLambda(
        927834290,
        false, unnamed.ItemInsetsLambda::render
    ) as (ListItemScope, Composer, Int) -> Unit

    val ModalSheetLambda = createComposableLambda(
        -1038008927,
        false, unnamed.ModalSheetLambda::render
    ) as (DialogType, ModalBottomSheetState, Composer, Int) -> Unit
}
