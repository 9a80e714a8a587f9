/*
 * Checks the colours that BackgroundStyle values give through resolveDefaultColor and
 * resolveInverseColor, called with the test's context. The @Config swaps in a plain Application,
 * so the app's own startup does not run first. The tests only read and share no state, so their
 * order does not matter.
 */
package unnamed

import android.app.Application
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each background style resolves to a design-theme colour or to transparent; the transparent
 * top and bottom styles swap sides in the inverse colour.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundStyleTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun transparentEdgesSwapInTheInverseColour() {
        // Top reads white by default and transparent when inverted; bottom, two lines down, gives
        // the same pair the other way round.
        assertEquals(Color.WHITE, BackgroundStyle.BackgroundBaseTransparentTop.resolveDefaultColor(context))
        assertEquals(Color.TRANSPARENT, BackgroundStyle.BackgroundBaseTransparentTop.resolveInverseColor(context))
        assertEquals(Color.TRANSPARENT, BackgroundStyle.BackgroundBaseTransparentBottom.resolveDefaultColor(context))
        assertEquals(Color.WHITE, BackgroundStyle.BackgroundBaseTransparentBottom.resolveInverseColor(context))
    }

    @Test
    fun groupedInverseReadsItsOwnColourOnlyWhenInverted() {
        // Transparent by default and black only when inverted. Transparent stays transparent when
        // inverted too, so not every style gains a colour on inversion.
        assertEquals(Color.TRANSPARENT, BackgroundStyle.BackgroundGroupedInverse.resolveDefaultColor(context))
        assertEquals(Color.BLACK, BackgroundStyle.BackgroundGroupedInverse.resolveInverseColor(context))
        assertEquals(Color.TRANSPARENT, BackgroundStyle.Transparent.resolveInverseColor(context))
    }
}
