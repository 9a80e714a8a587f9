/*
 * Exercises the address search and route editor screens, and the mock route service they feed,
 * under Robolectric with the session's backend answering the maps paths. Each test builds a plain
 * Activity as the caller and lets the screen's start helper launch from it. It then builds the
 * real screen from the intent the shadow recorded. Because the screens load data asynchronously,
 * idleUntil alternates main-looper idling with real sleeps until a condition holds or five seconds
 * pass. Results are read back through the shadow's result code and result intent, and persisted
 * routes through MockPrefs.
 */
package com.veldevia.dbx.android.activities.internal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.MainScreenPaths
import com.veldevia.dbx.android.activities.internal.editroute.EditRouteActivity
import com.veldevia.dbx.android.activities.internal.searchaddress.SearchAddressActivity
import com.google.gson.Gson
import com.torvero.delivery.startedApp
import com.veldevia.dbx_lib.model.PlaceDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import unnamed.ApiProtocol
import unnamed.ExternalProtocolFactory
import unnamed.GpsDisruptionMonitor
import unnamed.MockPrefs
import unnamed.RecentSearchStore

/** The mock route screens the internal settings hub opens, with Google's places answered by the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MockRouteScreensTest {
    /**
     * Created per test instance. Its backend serves the maps paths once maps.api.url points at it.
     */
    private val session = DriverSession()
    /**
     * The backend part that registers the places a search can return.
     */
    private val places = session.backend.part(MainScreenPaths::class.java)

    /**
     * Property initializers and init blocks run in declaration order, so startedApp() runs after
     * the session and places fields exist.
     */
    init {
        startedApp()
    }

    @After
    fun stop() {
        // System properties and the key are process-wide. Clearing them here keeps one test's maps
        // URL and key from reaching the next test.
        System.clearProperty("maps.api.url")
        ExternalProtocolFactory.setGoogleKey(null)
        session.stop()
    }

    @Test
    fun searchedAddressIsHandedBack() {
        System.setProperty("maps.api.url", session.backend.url() + "maps/api") // Google's host: the stand-in
        // Two places are registered but only one matches the typed query, so the assertFalse below
        // checks filtering rather than a full listing.
        places.addPlace("Harbor Lane 7, Tel Aviv", 32.08, 34.78)
        places.addPlace("Airport road 5", 32.0, 34.9)
        val hub = Robolectric.buildActivity(Activity::class.java).setup().get()

        // As the hub's mock location row opens it.
        SearchAddressActivity.start(hub)
        // The search is started for a result, so its intent is read from the for-result queue
        // together with its request code.
        val started = shadowOf(hub).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(SearchAddressActivity::class.java, started.intent).setup().get()
        // Waits until the field is composed. The first node exposing SetText is taken as the
        // search input.
        idleUntil { nodes(screen).any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        nodes(screen).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("harbor"))
        idleUntil { "Harbor Lane 7, Tel Aviv" in texts(screen) }
        assertFalse("Airport road 5" in texts(screen))

        click(screen, "Harbor Lane 7, Tel Aviv")
        // Picking a row finishes the screen, so the result is read only once isFinishing turns
        // true.
        idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The place travels as a Serializable extra under PLACE. The cast throws
        // ClassCastException if another type comes back.
        val place = shadowOf(screen).resultIntent.getSerializableExtra("PLACE") as PlaceDetails
        assertEquals("Harbor Lane 7, Tel Aviv", place.formattedAddress)
        assertEquals(32.08, place.geometry.location.lat, 1e-9)
    }

    @Test
    fun recentPlaceShowsForAnEmptySearchAndKeepsTheEditedStopsIndex() {
        // Built with Gson from the serialized field names (formatted_address, place_id, geometry),
        // so PlaceDetails is filled the way the JSON form reads.
        val recent = Gson().fromJson(
            """{"formatted_address":"Central Library","place_id":"p9","geometry":{"location":{"lat":32.07,"lng":34.79}}}""",
            PlaceDetails::class.java)
        // Saved before the screen opens, so it is already stored when the empty search lists
        // recent places.
        RecentSearchStore().saveRecentPlace(session.app, recent)
        // setIndexId(2) marks which stop of the editor is being replaced. The assertion at the end
        // expects the picked recent place to come back carrying that 2.
        val edited = Gson().fromJson("""{"formatted_address":"Old stop","place_id":"p1"}""", PlaceDetails::class.java)
            .apply { setIndexId(2) }
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()

        // As the route editor opens it for one of its stops.
        SearchAddressActivity.start(editor, placeDetails = edited)
        val screen = Robolectric.buildActivity(SearchAddressActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        idleUntil { "Central Library" in texts(screen) }

        click(screen, "Central Library")
        idleUntil { screen.isFinishing }
        val place = shadowOf(screen).resultIntent.getSerializableExtra("PLACE") as PlaceDetails
        assertEquals("Central Library", place.formattedAddress)
        assertEquals(2, place.indexId)
    }

    @Test
    fun routeEditorOpensWithTheSavedRoutesStops() {
        // Seeds MockPrefs with a two-stop route so the editor has stops to show as soon as it
        // opens.
        MockPrefs(session.app).saveLastRouteMock(MockRouteResult(listOf(
            place("Harbor Lane 7, Tel Aviv", "p1", 32.08, 34.78),
            place("Central Library", "p2", 32.07, 34.79)), "", 5))
        val hub = Robolectric.buildActivity(Activity::class.java).setup().get()

        // As the hub's edit route row opens it.
        EditRouteActivity.start(hub)
        val started = shadowOf(hub).nextStartedActivityForResult
        // The editor must be started for a result with its own request code.
        assertEquals(EditRouteActivity.EDIT_ROUTE_REQUEST_CODE, started.requestCode)
        val editor = Robolectric.buildActivity(EditRouteActivity::class.java, started.intent).setup().get()
        idleUntil { "Harbor Lane 7, Tel Aviv" in texts(editor) && "Central Library" in texts(editor) }

        // Add stop opens the address search; the place it hands back fills the next slot.
        click(editor, "Add stop")
        // Add stop launches the search asynchronously, so the test polls with peek, which leaves
        // the intent queued for the next line to take.
        idleUntil { shadowOf(editor).peekNextStartedActivityForResult() != null }
        val search = shadowOf(editor).nextStartedActivityForResult
        assertEquals(SearchAddressActivity::class.java.name, search.intent.component!!.className)
        // receiveResult delivers the place through the editor's result handling without building
        // the search screen.
        shadowOf(editor).receiveResult(search.intent, Activity.RESULT_OK,
            Intent().putExtra("PLACE", place("Airport road 5", "p3", 32.0, 34.9)))
        idleUntil { "Airport road 5" in texts(editor) }
    }

    @Test
    fun savingTheEditedRouteLandsItInMockPrefs() {
        System.setProperty("maps.api.url", session.backend.url() + "maps/api") // Google's host: the stand-in
        // The directions key from the common settings, handed on as the startup does (GoogleDirectionsManager.init).
        ExternalProtocolFactory.setGoogleKey(GlobalContext.get().get<ApiProtocol>().getCommonSettings("en").blockingFirst().key())
        places.addPlace("Harbor Lane 7, Tel Aviv", 32.08, 34.78)
        places.addPlace("Central Library", 32.07, 34.79)
        MockPrefs(session.app).saveLastRouteMock(MockRouteResult(listOf(
            place("Harbor Lane 7, Tel Aviv", "place-0", 32.08, 34.78),
            place("Central Library", "place-1", 32.07, 34.79)), "", 5))
        val hub = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditRouteActivity.start(hub)
        val editor = Robolectric.buildActivity(EditRouteActivity::class.java, shadowOf(hub).nextStartedActivityForResult.intent).setup().get()

        // The app bar's save is enabled once the directions polyline is drawn; it opens the sheet, whose button saves.
        idleUntil { nodes(editor).any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "save" &&
            generateSequence(it) { n -> n.parent }.any { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Disabled) == null } } }
        // The "save" text node is not clickable itself, so click climbs to its nearest ancestor
        // with OnClick. The wait above checks that same ancestor path for a clickable node that is
        // not Disabled.
        click(editor, "save")
        idleUntil { "Save and start service" in texts(editor) }
        click(editor, "Save and start service")
        idleUntil { editor.isFinishing }

        // The !! fails the test if the editor did not persist a route.
        val saved = MockPrefs(session.app).getLastRouteMock()!!
        assertEquals(listOf("Harbor Lane 7, Tel Aviv", "Central Library"), saved.route.map { it.formattedAddress })
        // The decoded polyline must have exactly two points, each equal to a stop once rounded to
        // two decimals. For example, 32.0812 × 100 rounds to 3208, giving 32.08.
        assertEquals(listOf(32.08 to 34.78, 32.07 to 34.79),
            com.google.maps.android.PolyUtil.decode(saved.polyline).map { Math.round(it.latitude * 100) / 100.0 to Math.round(it.longitude * 100) / 100.0 })
        assertTrue(MockPrefs(session.app).isMockRouteEnabled())
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // The service the editor started gets the route and plays it: the driver's location walks it to its end.
        val service = Robolectric.buildService(MockRouteService::class.java).create().get()
        // generateSequence stops at the first null, when the shadow's queue of started services is
        // empty. Other services in the queue are consumed and skipped.
        generateSequence { shadowOf(editor).nextStartedService }
            .filter { it.component!!.className == MockRouteService::class.java.name }
            .forEachIndexed { i, it -> service.onStartCommand(it, 0, i) }
        // Advances the main looper's clock by ten minutes, so posted playback steps run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10))
        // Given a fresh gps Location with no coordinates set, the monitor is expected to return
        // the route's last stop.
        val location = GlobalContext.get().get<GpsDisruptionMonitor>().correctLocation(android.location.Location("gps"))
        assertEquals(32.07 to 34.79, Math.round(location.latitude * 100) / 100.0 to Math.round(location.longitude * 100) / 100.0)
    }

    private fun place(address: String, id: String, lat: Double, lng: Double) = Gson().fromJson(
        """{"formatted_address":"$address","place_id":"$id","geometry":{"location":{"lat":$lat,"lng":$lng}}}""",
        PlaceDetails::class.java)

    /**
     * Polls for up to five seconds of wall time. Each round idles 20 ms of looper time and sleeps
     * 20 ms of real time so background threads can post their results. The final assertTrue checks
     * the condition once more, so a timeout fails with "condition not reached".
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }

    /**
     * Joined text of every node that has Text; nodes without Text are dropped.
     */
    private fun texts(activity: Activity) = nodes(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    /**
     * Takes the first node whose joined text equals the label, climbs to itself or the nearest
     * ancestor with OnClick, invokes it, then runs the main looper until idle. first throws if no
     * node matches.
     */
    private fun click(activity: Activity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }.let { node ->
            generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first flattening of the merged semantics tree, each parent before its children.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
        return out
    }

    /**
     * Returns the first RootForTest found depth-first under the given view, or null.
     */
    private fun findRoot(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) }
        }
}
