/*
 * A shared one-argument callback that accepts a HeaderMenuItem, ignores it, and returns Unit
 * without side effects.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import io.intercom.android.sdk.m5.conversation.states.HeaderMenuItem
import kotlin.jvm.internal.Lambda

internal object ConversationTopAppBarLambda3 : Lambda<Unit>(1), Function1<HeaderMenuItem, Unit> {
    override fun invoke(it: HeaderMenuItem) {}
}
