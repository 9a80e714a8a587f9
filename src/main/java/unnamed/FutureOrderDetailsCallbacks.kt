package unnamed

import com.veldevia.dbx_lib.model.Restriction
import kotlin.Function0 as ActionCallback
import kotlin.Function1 as Callback

/**
 * A holder of all the callbacks necessary for the pending booking details.
 */
data class FutureOrderDetailsCallbacks(
    val onAcceptClick: ActionCallback<Unit>,
    val onCancelClick: ActionCallback<Unit>,
    val onExpandCollapseClick: ActionCallback<Unit>,
    val onCopyStatusId: Callback<Long, Unit>,
    val onRestrictionCtaClick: Callback<Restriction, Unit>,
)
