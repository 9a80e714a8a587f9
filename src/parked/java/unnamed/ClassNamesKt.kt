/*
 * Builds ClassId values from a package supplied by ClassIdPackages and a short name turned into a
 * DescriptorName identifier. Each public function forwards to the private helper named in its
 * body, which picks the package. A separate helper inverts a map.
 */
package unnamed

fun cloneableId(shortName: String) = builtInId(shortName)

fun mutableId(shortName: String) = functionId(shortName)

fun readOnlyId(shortName: String) = kotlinTypeId(shortName)

fun arrayId(shortName: String) = comparableId(shortName)

fun primitiveId(shortName: String) = collectionId(shortName)

fun <K, V> invertMap(map: Map<K, V>) = swapKeysAndValues(map)

fun nestedId(shortName: DescriptorName) = nestedClassId(shortName)

fun annotationId(shortName: String) = unsignedArrayId(shortName)

fun enumEntryId(shortName: String) = delegateId(shortName)

fun unsignedClassId(classId: ClassId) = unsignedNameId(classId)

private fun builtInId(shortName: String) =
    ClassId(ClassIdPackages.builtInPackage(), DescriptorName.identifier(shortName))

private fun functionId(shortName: String) =
    ClassId(ClassIdPackages.functionPackage(), DescriptorName.identifier(shortName))

private fun kotlinTypeId(shortName: String) =
    ClassId(ClassIdPackages.kotlinTypePackage(), DescriptorName.identifier(shortName))

private fun comparableId(shortName: String) =
    ClassId(ClassIdPackages.comparablePackage(), DescriptorName.identifier(shortName))

private fun collectionId(shortName: String) =
    ClassId(ClassIdPackages.collectionPackage(), DescriptorName.identifier(shortName))

/**
 * With duplicate values, associate keeps the last entry, so {a=1, b=1} becomes {1=b}.
 */
private fun <K, V> swapKeysAndValues(map: Map<K, V>): Map<V, K> =
    map.entries.associate { (key, value) -> value to key }

/**
 * The given name is prefixed to the base ClassId's short name inside the base's package. For
 * example, "Foo" with base short name "Bar" gives "FooBar".
 */
private fun nestedClassId(shortName: DescriptorName): ClassId {
    val ids = ClassIdPackages

    return ClassId(
        ids.baseClassId().packageName(),
        DescriptorName.identifier(
            shortName.asString() + ids.baseClassId().shortClassName().asString()
        )
    )
}

private fun unsignedArrayId(shortName: String) =
    ClassId(ClassIdPackages.unsignedArrayPackage(), DescriptorName.identifier(shortName))

private fun delegateId(shortName: String) =
    ClassId(ClassIdPackages.delegatePackage(), DescriptorName.identifier(shortName))

/**
 * Prefixes "U" to the short name and places it in the function package. For example, Int becomes
 * UInt.
 */
private fun unsignedNameId(classId: ClassId) =
    ClassId(ClassIdPackages.functionPackage(), DescriptorName.identifier("U" + classId.shortClassName().asString()))
