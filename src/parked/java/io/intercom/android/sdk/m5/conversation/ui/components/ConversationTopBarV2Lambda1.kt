/*
 * A stateless no-op function taking no arguments and producing Unit.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object ConversationTopBarV2Lambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
