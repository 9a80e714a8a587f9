/*
 * Wraps another TypeSubstitutionBase and forwards each of its five overridden members unchanged to
 * delegate. The class is open, so a subclass can override a single member and keep the rest
 * forwarded, altering one part of a substitution's behaviour without copying the others.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.Variance

open class DelegatingTypeSubstitution(val delegate: TypeSubstitutionBase): TypeSubstitutionBase() {
    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun filterAnnotations(annotations: Annotations): Annotations {
        return delegate.filterAnnotations(annotations)
    }

    override fun get(key: KotlinType): TypeArgumentProjection? {
        return delegate.get(key)
    }

    override fun approximateCapturedTypes(): Boolean {
        return delegate.approximateCapturedTypes()
    }

    override fun prepareTopLevelType(topLevelType: KotlinType, position: Variance): KotlinType {
        return delegate.prepareTopLevelType(topLevelType, position)
    }
}
