/*
 * Keeps one shared composable lambda for an animated back stack entry whose body draws nothing and
 * emits only trace start and end markers when tracing is on.
 */
package unnamed

internal object NavComposableSingletons {
    /**
     * Built once through the factory with a fixed key and cast to the plain function type used by
     * callers.
     */
    var lambda: (AnimatedScope, BackStackEntry, androidx.compose.runtime.a, Int) -> Unit =
        ComposableLambdaFactory.create(127448943, false, NavComposeLambda)
            as (AnimatedScope, BackStackEntry, androidx.compose.runtime.a, Int) -> Unit
}

// Empty composable content; it only emits the trace markers
internal object NavComposeLambda : (AnimatedScope, BackStackEntry, androidx.compose.runtime.a, Int) -> Unit {
    fun render(
        receiver1: AnimatedScope,
        entry: BackStackEntry,
        scopeParam: androidx.compose.runtime.a,
        iParam: Int
    ) {
        // Each trace call is made only when the check returns true, so with tracing off the body
        // does nothing.
        if (androidx.compose.runtime.b.M()) {
            androidx.compose.runtime.b.U(
                127448943,
                iParam,
                -1,
                "androidx.navigation.compose.ComposableSingletons\$ComposeNavigatorKt.lambda\$127448943.<anonymous> (ComposeNavigator.kt:61)"
            )
        }
        if (androidx.compose.runtime.b.M()) {
            androidx.compose.runtime.b.T()
        }
    }

    /**
     * invoke only forwards to render.
     */
    override fun invoke(
        receiver1: AnimatedScope,
        entry: BackStackEntry,
        scopeParam: androidx.compose.runtime.a,
        iParam: Int
    ) = render(receiver1, entry, scopeParam, iParam)
}
