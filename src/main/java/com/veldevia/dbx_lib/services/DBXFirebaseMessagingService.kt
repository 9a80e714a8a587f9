/*
 * Routes each incoming push message: Braze handles the messages it recognizes, and any other
 * message's data map goes to the chat manager along with the application.
 */
package com.veldevia.dbx_lib.services

import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject
import unnamed.IntercomChatManager
import unnamed.Logger

/** The declared FCM service: its new tokens go through DBXFirebaseInstanceIdService's onNewToken (Braze, Intercom). */
internal class DBXFirebaseMessagingService: DBXFirebaseInstanceIdService() {
    private val messageHandler by inject<IntercomChatManager>()

    override fun onCreate() {
        super.onCreate()
        Logger.log("onCreate DBXFirebaseMessagingService")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Logger.log("onMessageReceived")
        // The payload reaches messageHandler only when the Braze handler returns false, and the
        // base onMessageReceived is not called.
        if (!BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, message)) {
            val payload = message.data
            messageHandler.onPushMessage(application, payload)
        }
    }
}
