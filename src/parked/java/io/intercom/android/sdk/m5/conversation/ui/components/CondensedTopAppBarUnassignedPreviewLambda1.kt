/*
 * A shared no-argument callback that does nothing when invoked, returning Unit.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object CondensedTopAppBarUnassignedPreviewLambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
