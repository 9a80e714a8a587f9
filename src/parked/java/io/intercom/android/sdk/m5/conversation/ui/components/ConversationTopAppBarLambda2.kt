/*
 * A stateless zero-argument callback whose body is empty, so invoking it changes nothing.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object ConversationTopAppBarLambda2 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
