package unnamed

fun propertyNamesOf(name: kH1): List<kH1> {
    val nameString = name.c()
    return when {
        sc1.c(nameString) -> bS.r(getterName(name))
        sc1.d(nameString) -> setterNames(name)
        else -> KH.a.b(name)
    }
}

fun getterName(methodName: kH1): kH1? =
        methodName.prefixedNameOrNull("get") ?: methodName.prefixedNameOrNull("is", capitalizeSuffix = false)

fun setterName(methodName: kH1, capitalizeSuffix: Boolean): kH1? =
        methodName.prefixedNameOrNull("set", prefix2 = "is".takeIf { capitalizeSuffix })

fun kH1.prefixedNameOrNull(prefix: String, capitalizeSuffix: Boolean = true, prefix2: String? = null): kH1? {
    if (m()) return null
    val string = i()
    if (!string.startsWith(prefix)) return null
    // When the name is equal to prefix, do not consider it as a valid property name
    if (string.length == prefix.length) return null
    // The character following the prefix must not be a lowercase letter
    if (string[prefix.length] in 'a'..'z') return null

    // Swaps the prefix without changing case: "setFoo" with prefix2 "is" gives "isFoo".
    prefix2?.let { prefixToUse ->
        return kH1.k(prefixToUse + string.substringAfter(prefix))
    }

    // With capitalizeSuffix false the whole name is returned, e.g. "isFoo" stays "isFoo".
    if (!capitalizeSuffix) return this

    val nameSuffix = oN.c(string.substringAfter(prefix), true)

    if (!kH1.n(nameSuffix)) return null

    return kH1.k(nameSuffix)
}

fun setterNames(methodName: kH1): List<kH1> {
    // Both the plain and the is-prefixed setter names are returned.
    return bS.s(arrayOf(setterName(methodName, false), setterName(methodName, true)))
}
