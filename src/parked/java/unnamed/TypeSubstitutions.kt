package unnamed

/** this assumes, that both classes have identical number of type-parameters. */
fun buildTypeSubstitution(from: ClassDescriptor2, to: ClassDescriptor2): ConstructorSubstitution {
    val fromTypeParameters = from.declaredTypeParameters
    val toTypeParameters = to.declaredTypeParameters
    // Checked only when JVM assertions are enabled; otherwise zip silently drops the extra
    // parameters of the longer list.
    assert(fromTypeParameters.size == toTypeParameters.size)
    return ConstructorSubstitution.fromMap(
            fromTypeParameters.map { it.typeConstructor }.zip(toTypeParameters.map { TypeProjections.of(it.defaultType) }).toMap())
}
