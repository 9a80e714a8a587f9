/*
 * Extension that returns true for every TypeComponentPosition except INFLEXIBLE.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeComponentPosition

internal fun TypeComponentPosition.isNotInflexible(): Boolean {
    return this != TypeComponentPosition.INFLEXIBLE
}
