package unnamed

import android.content.Context
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.veldevia.dbx.android.analytics.BrazeEvent
import com.veldevia.dbx_lib.model.Order

/**
 * Logs screen openings and ride events to Braze as custom events.
 */
object BrazeTracker {

    /**
     * Logs the opening of the screen [context] belongs to.
     */
    @JvmStatic
    fun track(context: Context) {
        trackScreenOpened(context)
    }

    /**
     * The screen is named by the context's class, e.g. "CBPActivity".
     */
    /** Logs the driver's sign-out; the Braze user stays until the next login changes it. */
    @JvmStatic
    fun onLogout() {
        Braze.getInstance(org.koin.core.context.GlobalContext.get().get<Context>()).logCustomEvent("logout")
    }

    @JvmStatic
    fun trackScreenOpened(context: Context) {
        val properties = BrazeProperties()
        properties.addProperty("screen_name", context.javaClass.simpleName)
        Braze.getInstance(context).logCustomEvent("screen_opened", properties)
    }

    /**
     * A null order still logs the event, without the order id.
     */
    @JvmStatic
    fun trackOrderEvent(order: Order?, context: Context, event: BrazeEvent) {
        val properties = BrazeProperties()
        order?.let { properties.addProperty("order_id", it.id) }
        Braze.getInstance(context).logCustomEvent(event.eventName, properties)
    }
}
