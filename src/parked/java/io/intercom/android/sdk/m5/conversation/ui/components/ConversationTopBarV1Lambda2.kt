/*
 * A shared zero-argument callback that does nothing each time it runs.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object ConversationTopBarV1Lambda2 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
