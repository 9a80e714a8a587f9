package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the launcher screen, which only routes to login or auto-login and finishes.
 */
abstract class RideHailBaseActivity : AppCompatActivity()
