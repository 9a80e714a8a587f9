/*
 * A single shared instance of a zero-argument function whose invocation has no effect.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object CondensedTopAppBarWithBotAdminPreviewLambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
