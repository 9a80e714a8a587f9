/*
 * A zero-argument function object that ignores every call and returns Unit.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object ConversationTopAppBarLambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
