/*
 * Keeps the seen promotion ids in SharedPreferences as strings and mirrors them as Ints in a
 * BehaviorSubject. Because of the subject, each getSeenIds subscriber gets the current set at once
 * and then every later change. Each change is sent to the subject first and then written to
 * preferences.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

open class SeenPromotionsStore(context: Context) : CbpStorage {
    private val sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val seenSubject: BehaviorSubject<Set<Int>> = BehaviorSubject.create()

    /**
     * Seeding here gives savePromotion and new subscribers the persisted set to start from.
     */
    init {
        seenSubject.onNext(seenPromotions())
    }

    /**
     * Works on a copy of the current set and emits and persists only when the id is new, so a
     * repeated id changes nothing.
     */
    override fun savePromotion(promo: ConditionalPromotion) {
        val set = seenSubject.value?.toMutableSet() ?: return
        if (set.add(promo.id)) {
            seenSubject.onNext(set)
            saveSeenPromotions(set)
        }
    }

    /**
     * Replaces the whole seen set with these ids instead of merging them, so an empty list clears
     * it.
     */
    override fun savePromotions(promos: List<ConditionalPromotion>) {
        val set = promos.map { it.id }.toSet()
        seenSubject.onNext(set)
        saveSeenPromotions(set)
    }

    override fun getSeenIds(): Observable<Set<Int>> = seenSubject

    /**
     * Entries that do not parse as Int are dropped; for example, {"4", "x"} loads as {4}.
     */
    private fun seenPromotions(): Set<Int> =
        sharedPrefs.getStringSet(KEY_SEEN, emptySet())!!.mapNotNull { it.toIntOrNull() }.toSet()

    private fun saveSeenPromotions(set: Set<Int>) {
        sharedPrefs.edit().putStringSet(KEY_SEEN, set.map { it.toString() }.toSet()).apply()
    }

    companion object {
        private const val PREFS_NAME = "cbp_seen_promotions"
        private const val KEY_SEEN = "seen_promotion_ids"
    }
}
