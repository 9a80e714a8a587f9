package testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.GravityCompat
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.model.PlaceGeometry
import com.veldevia.dbx_lib.model.PlaceLocation
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main thread, its clock moving on as a phone's does (Compose draws its frames), until [done] holds (the
 * stand-in answers on the network threads); fails after 10 s.
 */
fun waitFor(what: String, done: () -> Boolean) {
    for (i in 0 until 400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Lays the screen out on a 1080x1920 phone and returns the texts of the text views it shows, top to bottom. */
fun View.shownTexts(): List<String> {
    if (parent == null || rootView == this) {
        // Each view measured afresh, as a frame after a change lays out what asked for it.
        fun forceAll(view: View) { view.forceLayout(); (view as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { forceAll(g.getChildAt(it)) } } }
        forceAll(this)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
    if (visibility != View.VISIBLE || width == 0 || height == 0) return emptyList()
    if (this is TextView) return listOf(text.toString())
    return (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).shownTexts() } }.orEmpty()
}

/** Opens the drawer as a swipe does (the view model hears it open and fetches the driver) and returns it laid out. */
fun MainActivity.openDrawer(): View {
    window.decorView.shownTexts()
    drawerLayout.openDrawer(GravityCompat.START, false)
    shadowOf(Looper.getMainLooper()).idle()
    window.decorView.shownTexts()
    return findViewById(R.id.drawer_menu)
}

/** Taps the drawer row that reads [title] and returns the screen it starts (other screens started since are passed over). */
fun MainActivity.tapDrawerRow(title: String): Intent {
    openDrawer()
    val rows = (0 until drawerList.childCount).map { drawerList.getChildAt(it).findViewById<TextView>(R.id.drawer_item_title).text.toString() }
    val position = rows.indexOf(title)
    if (position < 0) throw AssertionError("no drawer row $title in $rows")
    shadowOf(this).clearNextStartedActivities()
    drawerList.performItemClick(drawerList.getChildAt(position), position, drawerList.adapter.getItemId(position))
    var next: Intent? = null
    waitFor("the screen of $title") { shadowOf(this).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** The Compose nodes [activity] shows (laid out on the phone), in drawing order; [window] one of its own (a dialog's). */
fun composeNodes(activity: Activity, window: View = activity.window.decorView): List<SemanticsNode> {
    window.shownTexts()
    fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
    val out = mutableListOf<SemanticsNode>()
    fun walk(node: SemanticsNode) { out += node; node.children.forEach(::walk) }
    walk(root(window)!!.semanticsOwner.rootSemanticsNode)
    return out
}

/** The text of a Compose node, or null. */
val SemanticsNode.text: String? get() = config.getOrNull(SemanticsProperties.Text)?.joinToString()

/** Taps the Compose node that shows [text] (or the clickable node holding it). */
fun tapCompose(activity: Activity, text: String, window: View = activity.window.decorView) {
    var node: SemanticsNode? = composeNodes(activity, window).first { it.text?.contains(text) == true }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Fails unless the first line of text [activity] shows (its views' or Compose's) starts below the window's action bar. */
fun assertFirstLineBelowActionBar(activity: Activity) {
    val nodes = composeNodes(activity).filter { it.text != null }.map { it.boundsInWindow.top.toInt() }
    fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
    fun texts(view: View): List<View> = if (!view.isShown || view.height == 0) emptyList() else if (view is TextView) listOf(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
    val first = (texts(activity.findViewById(android.R.id.content)).map(::top) + nodes).min()
    val bar = activity.findViewById<View>(androidx.appcompat.R.id.action_bar_container)
    assertTrue("first line at $first, the action bar ends at ${top(bar) + bar.height}", bar.isShown && first >= top(bar) + bar.height)
}

/** The place search this screen started for going home hands back the place the driver picked, as its returnResult does. */
fun Activity.pickHome() {
    val search = shadowOf(this).nextStartedActivityForResult
    assertEquals(PlanRideGooglePlacesActivity::class.java.name, search.intent.component!!.className)
    val home = PlaceDetails().apply {
        formattedAddress = "Home street 1"
        geometry = PlaceGeometry().apply { location = PlaceLocation().apply { lat = 32.1; lng = 34.8 } }
    }
    shadowOf(this).receiveResult(search.intent, Activity.RESULT_OK,
        Intent().putExtra(PlanRideGooglePlacesActivity.getPlaceDetailsKey(), home))
}
