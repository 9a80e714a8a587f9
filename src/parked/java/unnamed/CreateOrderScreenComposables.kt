/*
 * Holds three composable lambdas for the create-order screen. Each one is built once with
 * ComposableLambdaFactory.composableLambda from a fixed key and a content object. Two content
 * objects draw a single text label, "Create Order" or "Add Stop", in a button text colour taken
 * from AppTheme. The third draws nothing. Each invoke runs in the same order: skip if unchanged,
 * start a trace if tracing is on, emit content, end the trace. The fields are mutable JvmFields,
 * and the getters return whatever they currently hold.
 */
package unnamed

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object CreateOrderScreenComposables {
    /**
     * The key passed here equals the key this content passes to traceEventStart, and the same
     * holds for the other two lambdas.
     */
    @JvmField
    var `lambda-1`: ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> =
        ComposableLambdaFactory.composableLambda(-1767152874, false, CreateOrderButtonContent)

    @JvmField
    var `lambda-2`: ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> =
        ComposableLambdaFactory.composableLambda(1300316132, false, AddStopButtonContent)

    @JvmField
    var `lambda-3`: ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> =
        ComposableLambdaFactory.composableLambda(-1631705746, false, SwipeToDismissContent)

    fun getLambda1(): ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> {
        return `lambda-1`
    }

    fun getLambda2(): ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> {
        return `lambda-2`
    }

    fun getLambda3(): ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> {
        return `lambda-3`
    }

    object CreateOrderButtonContent :
        ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> {
        /**
         * Worked skip test: changed = 16 gives 16 and 0x11 = 16, so content is skipped when
         * composer.skipping is true. changed = 17 or 0 gives 17 or 0, so the content always runs.
         */
        override fun invoke(columnScope: ColumnScopeModifiers, composer: Composer, changed: Int) {
            // Nothing changed since the last composition: skip the content
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1767152874,
                    changed,
                    -1,
                    "com.veldevia.dbx_lib.features.crateOrder.ComposableSingletons\$CreateOrderScreenKt.lambda-1.<anonymous> (CreateOrderScreen.kt:285)"
                )
            }
            // Apart from the label and the colour accessor, this call matches the one in
            // AddStopButtonContent argument for argument, so styling changes must be made in both
            // places.
            TextKt.b(
                "Create Order",
                null,
                AppTheme.INSTANCE.colors(composer, AppTheme.STABILITY).primaryButtonTextColor(),
                0,
                null,
                null,
                null,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                0x1fffa
            )
            // The early skip return comes before traceEventStart, so an end is only ever emitted
            // after a matching start.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    object AddStopButtonContent :
        ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> {
        override fun invoke(columnScope: ColumnScopeModifiers, composer: Composer, changed: Int) {
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1300316132,
                    changed,
                    -1,
                    "com.veldevia.dbx_lib.features.crateOrder.ComposableSingletons\$CreateOrderScreenKt.lambda-2.<anonymous> (CreateOrderScreen.kt:355)"
                )
            }
            TextKt.b(
                "Add Stop",
                null,
                AppTheme.INSTANCE.colors(composer, AppTheme.STABILITY).secondaryButtonTextColor(),
                0,
                null,
                null,
                null,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                0x1fffa
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    object SwipeToDismissContent :
        ItemContentLambda<ColumnScopeModifiers, Composer, Int, Unit> {
        override fun invoke(columnScope: ColumnScopeModifiers, composer: Composer, changed: Int) {
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1631705746,
                    changed,
                    -1,
                    "com.veldevia.dbx_lib.features.crateOrder.ComposableSingletons\$CreateOrderScreenKt.lambda-3.<anonymous> (CreateOrderScreen.kt:376)"
                )
            }
            // No content is emitted between the trace calls, so invoking this only records trace
            // events when tracing is on.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
