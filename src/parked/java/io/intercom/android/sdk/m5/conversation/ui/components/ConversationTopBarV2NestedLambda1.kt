/*
 * A single shared no-argument function whose invocation performs no work at all.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object ConversationTopBarV2NestedLambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
