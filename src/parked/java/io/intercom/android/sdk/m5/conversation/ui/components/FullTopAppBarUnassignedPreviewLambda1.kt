/*
 * A no-op zero-argument callback, kept as one stateless shared instance.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object FullTopAppBarUnassignedPreviewLambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
