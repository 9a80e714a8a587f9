/*
 * Reacts to a new messaging registration token by notifying the token repository and then handing
 * the current token to the push token store.
 */
package com.veldevia.dbx_lib.services

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject
import unnamed.BrazeRepository
import unnamed.IntercomManager

internal open class DBXFirebaseInstanceIdService : FirebaseMessagingService() {
    private val tokenRepository by inject<BrazeRepository>()
    private val pushTokenStore by inject<IntercomManager>()

    /**
     * Called when a new registration token is issued.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        tokenRepository.onTokenRefreshed()

        // The token is fetched again asynchronously; a failed task or a null or empty result
        // leaves the store untouched.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    if (!result.isNullOrEmpty()) {
                        pushTokenStore.initialize(application, result)
                    }
                }
            }
    }

    /**
     * Only delegates to the base class; the subclass replaces it.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

}
