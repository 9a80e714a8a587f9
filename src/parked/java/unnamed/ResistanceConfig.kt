/*
 * Maps an overflow distance to a resistance value along a quarter sine curve, with separate
 * divisors for negative and positive overflow. Equality and hashing cover all three fields.
 */
package unnamed

import kotlin.math.PI
import kotlin.math.sin

@If0
class ResistanceConfig(
    val basis: Float,
    val factorAtMin: Float,
    val factorAtMax: Float,
) {
    /**
     * A zero factor returns 0 instead of dividing. Progress is clamped to ±1, so the result stays
     * within ±basis/factor. Example: basis 100, factor 2, overflow 50 gives 50·sin(π/4) ≈ 35.4.
     */
    fun computeResistance(overflow: Float): Float {
        val factor = if (overflow < 0) factorAtMin else factorAtMax
        if (factor == 0f) return 0f
        val progress = (overflow / basis).coerceIn(-1f, 1f)
        return basis / factor * sin(progress * PI.toFloat() / 2)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResistanceConfig) return false
        return basis == other.basis && factorAtMin == other.factorAtMin && factorAtMax == other.factorAtMax
    }

    override fun hashCode(): Int {
        return (basis.hashCode() * 31 + factorAtMin.hashCode()) * 31 + factorAtMax.hashCode()
    }

    override fun toString(): String {
        return "ResistanceConfig(basis=$basis, factorAtMin=$factorAtMin, factorAtMax=$factorAtMax)"
    }
}
