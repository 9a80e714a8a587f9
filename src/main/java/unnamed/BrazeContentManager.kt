/*
 * Wraps the Braze SDK for a driver app. initBrazeUser must run first: it configures Braze with the
 * production or test key and, when the feature flag allows, sets userId. While userId is null, the
 * push, session and in-app message methods do nothing. Content-card unviewed counts and
 * clicked-card URLs reach callers through two PublishSubjects. Those subjects replay nothing, so a
 * subscriber only sees events that happen after it subscribes. messagesBlocked can be set from any
 * thread and is read only when in-app messages are registered.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.braze.Braze
import com.braze.IBrazeDeeplinkHandler
import com.braze.configuration.BrazeConfig
import com.braze.enums.Channel
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.images.DefaultBrazeImageLoader
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.IAction
import com.braze.ui.contentcards.listeners.IContentCardsActionListener
import com.braze.ui.contentcards.managers.BrazeContentCardsManager
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageManagerListener
import com.veldevia.dbx.android.R
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class BrazeContentManager(
    private val context: Context,
    private val featureFlagsModel: FeatureFlagStore,
    private val analyticsManager: AnalyticsTracker
) : BrazeRepository {

    /**
     * Null until initBrazeUser runs with Braze enabled. After that it holds the driver UUID as
     * text and is never cleared here.
     */
    private var userId:String? = null

    private val unviewedCountSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Forwards the unviewed count of each content-card update. Braze only calls this after
     * subscribeToContentCards has subscribed it.
     */
    private val contentCardsSubscriber = IEventSubscriber<ContentCardsUpdatedEvent> {
        val unviewedCardCount = it.unviewedCardCount
        unviewedCountSubject.onNext(unviewedCardCount)
    }

    private val deeplinkSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Volatile, so a write from another thread is seen by the next registerInAppMessages call. It
     * does not unregister an activity that is already registered.
     */
    @Volatile
    private var messagesBlocked = false

    override fun setMessagesBlocked(blocked: Boolean) {
        messagesBlocked = blocked
    }

    override fun getUnviewedCount(): Observable<Int> = unviewedCountSubject

    /**
     * With true, Braze reloads cards from its local cache; with false, it requests a fresh
     * refresh. Either result reaches getUnviewedCount only through contentCardsSubscriber.
     */
    override fun refreshNewsFeed(fromCache: Boolean) {
        Logger.log("updateNewsFeed fromCache: $fromCache")
        if (fromCache) {
            Braze.getInstance(context).requestContentCardsRefreshFromCache()
        } else {
            Braze.getInstance(context).requestContentCardsRefresh()
        }
    }

    override fun onTokenRefreshed() = registerPushMessages()

    override fun registerPushMessages() {
        // Returns early before a user is set. The token arrives asynchronously, and a failed task
        // or an empty token is dropped without logging. The catch covers only exceptions thrown
        // while starting the request, not inside the listener.
        if (userId != null) {
            try {
                Logger.log("registerBrazePushMessages")
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val firebaseRegId = task.result
                        if (!firebaseRegId.isNullOrEmpty()) {
                            Braze.getInstance(context).registeredPushToken = firebaseRegId
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.log("Exception while automatically registering Firebase token with Braze --> ${e.localizedMessage}")
            }
        }
    }

    override fun startSession(activity: Activity) {
        // Uses the same condition as endSession, so both calls see the same flag and user state.
        if (!featureFlagsModel.isBrazeDisabled() && userId != null) {
            Braze.getInstance(context).openSession(activity)
        }
    }

    override fun setDeeplinkHandler(navigator: IBrazeDeeplinkHandler) {
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(navigator)
    }

    override fun initBrazeUser(
        regionId: Int,
        isProduction: Boolean,
        driverId: Int,
        driverUUID: Long,
        driverPhone: String
    ) {
        // Runs even when the flag disables Braze, so the SDK is configured either way. Only the
        // user setup below is skipped.
        configureBraze(isProduction)
        if (!featureFlagsModel.isBrazeDisabled()) {
            // The Braze user id is the driver UUID, not driverId; driverId is used only in the
            // alias and the analytics call.
            userId = driverUUID.toString()
            // Must follow the userId assignment, because registerPushMessages returns early while
            // userId is null.
            registerPushMessages()
            Logger.log("setBrazeUserId")
            Braze.getInstance(context).imageLoader = DefaultBrazeImageLoader(context)
            Braze.getInstance(context).changeUser(userId.toString())
            Braze.getInstance(context).currentUser?.setPhoneNumber(driverPhone)
            // Adds an alias under the label "driver_gk", with its value built by buildDriverAlias.
            Braze.getInstance(context).currentUser?.addAlias(
                buildDriverAlias(regionId, driverId),
                "driver_gk"
            )
            logAnalyticsUser(driverId, userId.toString())
        }
    }

    override fun unregisterInAppMessages(activity: Activity) {
        if (!featureFlagsModel.isBrazeDisabled() && userId != null) {
            BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(activity)
        }
    }

    override fun endSession(activity: Activity) {
        if (!featureFlagsModel.isBrazeDisabled() && userId != null) {
            Braze.getInstance(context).closeSession(activity)
        }
    }

    override fun registerInAppMessages(activity: Activity) {
        // messagesBlocked is checked only here, so blocking takes effect from the next
        // registration onward.
        if (!featureFlagsModel.isBrazeDisabled() && userId != null && !messagesBlocked) {
            BrazeInAppMessageManager.getInstance().registerInAppMessageManager(activity)
            BrazeInAppMessageManager.getInstance()
                .setCustomControlInAppMessageManagerListener(object :
                    DefaultInAppMessageManagerListener() {
                    override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean {
                        Logger.info(
                            "on in app message clicked. {}",
                            inAppMessage.uri
                        )
                        openInAppMessage(inAppMessage)
                        return super.onInAppMessageClicked(inAppMessage)
                    }

                    override fun onInAppMessageButtonClicked(
                        inAppMessage: IInAppMessage,
                        button: MessageButton
                    ): Boolean {
                        Logger.info(
                            "on in app message button clicked. {}",
                            inAppMessage.uri
                        )
                        openInAppMessage(inAppMessage)
                        return super.onInAppMessageButtonClicked(inAppMessage, button)
                    }
                })

            // Replaces the singleton's card listener with one that navigates directly.
            // subscribeToContentCards sets contentCardsListener on the same singleton, so
            // whichever ran last decides whether a click navigates here or is emitted on
            // getDeeplinks.
            BrazeContentCardsManager.instance
                .contentCardsActionListener = object : IContentCardsActionListener {
                    override fun onContentCardClicked(
                        context: Context,
                        card: Card,
                        cardAction: IAction?
                    ): Boolean {
                        Logger.debug("on content card clicked. {}", card.url)
                        openContentCard(card)
                        // Returns true, reporting the click as handled by this listener.
                        return true
                    }

                    override fun onContentCardDismissed(context: Context, card: Card) {
                        Logger.debug("on content card dismissed. {}", card.url)
                    }
                }
        }
    }

    override fun initLocationService() {
        Logger.log("Init Braze location service for geofence")
        Braze.getInstance(context).requestLocationInitialization()
    }

    override fun getDeeplinks(): Observable<String> = deeplinkSubject

    override fun setCustomAttribute(key: String, value: String) {
        Braze.getInstance(context).currentUser?.setCustomUserAttribute(key, value)
    }

    override fun subscribeToContentCards() {
        // Removing the subscriber first keeps repeated calls from subscribing it twice, which
        // would push each count twice.
        Braze.getInstance(context).removeSingleSubscription(
            contentCardsSubscriber,
            ContentCardsUpdatedEvent::class.java
        )
        Braze.getInstance(context).subscribeToContentCardsUpdates(contentCardsSubscriber)
        BrazeContentCardsManager.instance
            .contentCardsActionListener = contentCardsListener
    }

    private fun buildDriverAlias(regionId: Int, driverId: Int): String {
        // The prefix depends on the region, and driverId is appended as text. With driverId 42:
        // regionId 3 gives "100042", regionId 2 gives "300042", and any other region gives
        // "400042".
        val regionAliasPrefix = when (regionId) {
            3 -> {
                "1000"
            }
            2 -> {
                "3000"
            }
            else -> {
                "4000"
            }
        }

        return "$regionAliasPrefix$driverId"
    }

    private fun openContentCard(card: Card) {
        // Cards without a URL are ignored. The URL string is parsed into a Uri and opened outside
        // a web view.
        card.url?.let {
            BrazeDeeplinkHandler.getInstance().gotoUri(
                context,
                BrazeDeeplinkHandler.getInstance().createUriActionFromUri(
                    uri = Uri.parse(it),
                    extras = null,
                    openInWebView = false,
                    channel = Channel.CONTENT_CARD
                )
            )
        }
    }

    private fun openInAppMessage(message: IInAppMessage) {
        // The message URI is already a Uri, so no parsing is needed; messages without one open
        // nothing.
        message.uri?.let {
            BrazeDeeplinkHandler.getInstance().gotoUri(
                context,
                BrazeDeeplinkHandler.getInstance().createUriActionFromUri(
                    uri = it,
                    extras = null,
                    openInWebView = false,
                    channel = Channel.INAPP_MESSAGE
                )
            )
        }
    }

    private fun configureBraze(isProduction: Boolean) {
        Logger.log("setBrazeKey, isProduction = $isProduction")
        // The SDK is told not to open push deep links itself and to register with Firebase Cloud
        // Messaging. The API key comes from the production or test string resource.
        val brazeConfig = BrazeConfig.Builder()
            .setApiKey(
                if (isProduction) {
                    context.getString(R.string.braze_key)
                } else {
                    context.getString(R.string.braze_key_test)
                }
            )
            .setHandlePushDeepLinksAutomatically(false)
            .setIsFirebaseCloudMessagingRegistrationEnabled(true)
            .setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID")
            .setSmallNotificationIcon(context.resources.getResourceEntryName(R.drawable.ic_notification))
            .build()
        Braze.configure(context, brazeConfig)
    }

    /**
     * Only emits the clicked card's URL on deeplinkSubject, for getDeeplinks subscribers to
     * handle. Dismissals are ignored.
     */
    private val contentCardsListener = object : IContentCardsActionListener {
        override fun onContentCardClicked(
            context: Context,
            card: Card,
            cardAction: IAction?
        ): Boolean {
            card.url?.let { deeplinkSubject.onNext(it) }
            return true
        }

        override fun onContentCardDismissed(context: Context, card: Card) {
        }
    }

    private fun logAnalyticsUser(driverId: Int, userId: String) {
        // The platform label is the fixed string "dbx_android".
        analyticsManager.setBrazeUser(driverId, userId, "dbx_android")
    }

    companion object
}
