/*
 * A no-op zero-argument callback, one shared instance, safe to invoke repeatedly.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object CondensedTopAppBarWithHumanAdminPreviewLambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
