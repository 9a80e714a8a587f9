/*
 * Starts a Koin holding two singles, one plain and one under the qualifier "login". It then checks
 * that each lookup path returns those very instances: DependencyDefinitions, ServiceLocator, and
 * ComponentScopeLocator for an activity. The second test feeds fixed strings to the StringUtils
 * checks. tearDown stops Koin after each test, so the next start finds no context running.
 */
package unnamed

import android.app.Application
import androidx.activity.ComponentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The lookups resolve from the started Koin, for Java callers and for a component's scope;
 * text checks tell scripts and directions apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WiringTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun lookupsResolveFromKoin() {
        // Two distinct StringBuilder objects of one type; assertSame compares identity, so it
        // tells the plain binding from the named one.
        val clock = StringBuilder("root")
        val named = StringBuilder("login")
        stopKoin() // the app of an earlier test may have left its Koin running
        startKoin { modules(module {
            single { clock }
            single(named("login")) { named }
        }) }
        // get() hands back the activity without driving its lifecycle; it serves only as the
        // component for the scoped lookups.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()

        assertSame(clock, DependencyDefinitions.resolveFromRoot(StringBuilder::class.java))
        assertSame(named, DependencyDefinitions.resolveFromKoin(StringBuilder::class.java, named("login")))
        assertSame(clock, ServiceLocator.get(StringBuilder::class.java))
        // resolveDefault gives a holder whose value is read through .value.
        assertSame(clock, DependencyDefinitions.resolveDefault(activity, StringBuilder::class.java).value)
        assertSame(clock, ComponentScopeLocator.scopeOf(activity).get(StringBuilder::class, null, null))
    }

    @Test
    fun textChecks() {
        // Hebrew after leading spaces counts as right-to-left; the same word after "12 km" does
        // not.
        assertTrue(StringUtils.isRtl("  שלום 12"))
        assertFalse(StringUtils.isRtl("12 km שלום"))
        assertTrue(StringUtils.isHebrewText("Dan כהן"))
        assertFalse(StringUtils.isHebrewText("Иван"))
        assertTrue(StringUtils.isRussianText("Иван"))
        assertFalse(StringUtils.hasText("  "))
        // A leading space is accepted and a dot works as the decimal mark; a comma is refused.
        assertTrue(StringUtils.isNumber(" 12.5"))
        assertFalse(StringUtils.isNumber("12,5"))
        assertEquals(true, StringUtils.isNullOrEmpty(null))
    }
}
