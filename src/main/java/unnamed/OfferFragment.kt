package unnamed

import androidx.fragment.app.Fragment

/**
 * The offer shown over the main map. The main screen only looks it up by [TAG] to take it away
 * when the trip changes.
 */
class OfferFragment : Fragment() {

    companion object {
        const val TAG = "OfferFragment"
    }
}
