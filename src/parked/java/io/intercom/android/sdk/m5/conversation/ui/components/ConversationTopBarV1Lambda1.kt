/*
 * A no-argument function object with an empty body, held as one shared instance.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object ConversationTopBarV1Lambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
