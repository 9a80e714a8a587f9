/*
 * A zero-argument callback with an empty body; every invocation returns Unit immediately.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object ConversationTopBarV2Lambda2 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
