/*
 * Drives MockPrefs over the test application's storage. The two mock modes go through their
 * setters and getters, and the route location goes through save and get. The empty-state checks
 * assume each test starts with nothing saved.
 */
package unnamed

import android.app.Application
import android.location.Location
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Mock location and mock route cancel each other; saved mock places come back as they were saved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MockPrefsTest {

    /**
     * JUnit makes a new instance for each test and Robolectric a fresh application, so neither
     * test sees what the other saved.
     */
    private val prefs = MockPrefs(ApplicationProvider.getApplicationContext())

    @Test
    fun enablingOneMockModeTurnsTheOtherOff() {
        prefs.setMockRouteEnabled(true)
        prefs.setMockEnabled(true)
        assertTrue(prefs.isMockEnabled())
        assertFalse(prefs.isMockRouteEnabled())

        // Route switched back on after mock was enabled: the later setter wins and clears the
        // other mode.
        prefs.setMockRouteEnabled(true)
        assertTrue(prefs.isMockRouteEnabled())
        assertFalse(prefs.isMockEnabled())

        // Turning a mode off leaves the other one alone.
        prefs.setMockEnabled(false)
        assertTrue(prefs.isMockRouteEnabled())
    }

    @Test
    fun savedRouteLocationKeepsCoordinatesAndBearing() {
        // Before any save there is no route location, an empty address and no last location.
        assertNull(prefs.getLastRouteLocation())
        assertEquals("", prefs.getLastAddress())
        assertNull(prefs.getLastLocation())

        prefs.saveLastRouteLocation(Location("gps").apply {
            latitude = 51.5
            longitude = -0.12
            bearing = 90f
        })

        // The saved value is turned back into a Location with toAndroidLocation. The zero deltas
        // below demand that latitude, longitude and bearing come back exactly, with no rounding.
        val restored = prefs.getLastRouteLocation()!!.toAndroidLocation()
        assertEquals(51.5, restored.latitude, 0.0)
        assertEquals(-0.12, restored.longitude, 0.0)
        assertEquals(90f, restored.bearing, 0f)
    }
}
