/*
 * A zero-argument function object that returns Unit and has no effects.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import kotlin.jvm.internal.Lambda

internal object FullTopAppBarWithBotAdminPreviewLambda1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
