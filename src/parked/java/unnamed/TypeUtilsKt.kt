/*
 * Puts new arguments and annotations into a Kg1 value. substituteTypeArguments unwraps the
 * receiver: an XC0 gets both parts rebuilt through replaceSimpleType and joined by Ng1.e, while an
 * mt2 is rebuilt directly.
 */
package unnamed

/**
 * error() throws IllegalStateException when the unwrapped value is not an mt2.
 */
inline fun Kg1.asSimpleType(): mt2 = O0() as? mt2 ?: error("This is should be simple type: $this")

fun Kg1.replaceArgumentsAndAnnotations(newArguments: List<QP2>, newAnnotations: Na): Kg1 =
    substituteTypeArguments(newArguments, newAnnotations)

fun Kg1.substituteTypeArguments(
    newArguments: List<QP2> = this.J0(),
    newAnnotations: Na = this.annotations,
    newArgumentsForUpperBound: List<QP2> = newArguments
): Kg1 {
    // This is a reference check, so an equal but new list still causes a rebuild. Empty
    // newArguments alone never does.
    if (
        (newArguments.isNotEmpty() && newArguments !== J0()) ||
        newAnnotations !== annotations
    ) {
        val attributes = cP2.a(
            K0(),
            if (newAnnotations is QA0 && newAnnotations.isEmpty()) {
                Na.N.b()
            } else {
                newAnnotations
            }
        )
        // The upper part takes newArgumentsForUpperBound, which defaults to newArguments.
        return when (val unwrap = this.O0()) {
            is XC0 -> Ng1.e(
                unwrap.T0().replaceSimpleType(
                    newArguments,
                    attributes
                ),
                unwrap.U0().replaceSimpleType(
                    newArgumentsForUpperBound,
                    attributes
                )
            )

            is mt2 -> unwrap.replaceSimpleType(newArguments, attributes)

        }
    }
    // Reached when the arguments are empty or the same list and the annotations are the same
    // object.
    return this
}

fun mt2.replaceSimpleType(
    newArguments: List<QP2> = this.J0(),
    newAttributes: bP2 = this.K0()
): mt2 {
    // With no arguments, only the attributes are swapped, or nothing at all if they are the same
    // object.
    return when {
        newArguments.isEmpty() && newAttributes === this.K0() -> {
            this
        }

        newArguments.isEmpty() -> {
            this.T0_2(newAttributes)
        }

        this is Vt0 -> {
            this.X0(newArguments)
        }

        else -> {
            Ng1.k(
                newAttributes,
                L0(),
                newArguments,
                M0(),
            )
        }
    }
}
