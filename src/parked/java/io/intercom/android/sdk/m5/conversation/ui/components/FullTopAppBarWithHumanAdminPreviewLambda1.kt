/*
 * A shared no-argument callback with an empty body, returning Unit on each call.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object FullTopAppBarWithHumanAdminPreviewLambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
