package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion

open class SeenPromotionsStore(private val sharedPrefs: SharedPrefs) : CbpStorage {
    private val seenSubject: BehaviorSubject<Set<Int>> = BehaviorSubject.create()

    /**
     * Seeding here gives markSeen and new subscribers the persisted set to start from.
     */
    init {
        seenSubject.onNext(sharedPrefs.seenPromotions)
    }

    override fun markSeen(promo: ConditionalPromotion) {
        // A copy is emitted as a new set; a duplicate id emits and saves nothing.
        val set = seenSubject.value?.toMutableSet() ?: return
        if (set.add(promo.id)) {
            seenSubject.onNext(set)
            sharedPrefs.saveSeenPromotions(set)
        }
    }

    /**
     * Replaces the whole set rather than merging; an empty list clears it.
     */
    override fun saveSeen(seenPromos: List<ConditionalPromotion>) {
        val set = seenPromos.map { it.id }.toSet()
        seenSubject.onNext(set)
        sharedPrefs.saveSeenPromotions(set)
    }

    override fun observeSeen() = seenSubject
}
