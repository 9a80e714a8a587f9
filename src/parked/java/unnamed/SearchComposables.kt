/*
 * Holds two composable lambdas for a search header. One renders the text "Search Colors" with the
 * theme's text color and title style; the other renders the magnifying-glass drawable tinted with
 * the theme icon color and described as "Search". Each lambda is created once through
 * ComposableLambdas.create and stored in a reassignable field, and the read-only properties return
 * whatever those fields currently hold.
 */
package unnamed

import androidx.compose.foundation.ImageKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.a

object SearchComposables {
    /**
     * Reassignable and exposed as a plain Java field; searchTitleContent reads it on each access,
     * so a replacement is seen by every later read.
     */
    @JvmField
    var searchTitleLambda: Callback2<a, Int, Unit> =
        ComposableLambdas.create(730697772, false, SearchTitleComposable)

    @JvmField
    var searchIconLambda: Callback2<a, Int, Unit> =
        ComposableLambdas.create(-1669935638, false, SearchIconComposable)

    val searchTitleContent: Callback2<a, Int, Unit>
        get() = searchTitleLambda

    val searchIconContent: Callback2<a, Int, Unit>
        get() = searchIconLambda

    object SearchTitleComposable : Callback2<a, Int, Unit> {
        override fun invoke(
            composer: a,
            changed: Int
        ) {
            renderTitle(composer, changed)
        }

        private fun renderTitle(composer: a, changed: Int) {
            // When changed masked with 11 (binary 1011) equals 2 and composer.i() is true, only
            // composer.L() runs and nothing is drawn. For example, changed = 2 takes that branch,
            // while changed = 3 masks to 3 and draws.
            if ((changed and 11) == 2 && composer.i()) {
                composer.L()
            } else {
                TextKt.b(
                    "Search Colors",
                    null,
                    AppTheme.colors(composer, 6).textColor(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    AppTheme.typography(composer, 6).titleTextStyle(),
                    composer,
                    6,
                    0,
                    65530
                )
            }
        }
    }

    object SearchIconComposable : Callback2<a, Int, Unit> {
        override fun invoke(
            composer: a,
            changed: Int
        ) {
            renderIcon(composer, changed)
        }

        private fun renderIcon(composer: a, changed: Int) {
            // Same check as renderTitle: drawing happens unless changed and 11 equals 2 with
            // composer.i() true.
            if ((changed and 11) == 2 && composer.i()) {
                composer.L()
            } else {
                ImageKt.a(
                    ResourcePainters.painter(
                        com.veldevia.gettdesign.R.drawable.ic_object_magnifying_glass,
                        composer,
                        0
                    ),
                    "Search",
                    null,
                    null,
                    null,
                    0.0f,
                    ColorFilterWrapper.tint(
                        AppTheme.colors(composer, 6).iconTint()
                    ),
                    composer,
                    56,
                    60
                )
            }
        }
    }
}
