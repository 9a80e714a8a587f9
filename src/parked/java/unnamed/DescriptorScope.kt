/*
 * Declares a scope that lists its function, variable and classifier names and returns contributed
 * functions and variables by name and location. Only classifier names may be null. The companion
 * filter accepts every name, and EmptyMemberScope returns empty sets for all three name queries.
 */
package unnamed

interface DescriptorScope : we2 {
    companion object NameFilters {
        val filter: (kH1) -> Boolean = { true }
    }

    object EmptyMemberScope : zz1() {
        override fun getFunctionNames(): Set<kH1> {
            return emptySet()
        }


        override fun getVariableNames(): Set<kH1> {
            return emptySet()
        }

        override fun getClassifierNames(): Set<kH1> {
            return emptySet()
        }

    }

    fun getFunctionNames(): Set<kH1>

    fun getVariableNames(): Set<kH1>

    fun getContributedFunctions(name: kH1, location: Zq1): Collection<kotlin.reflect.jvm.internal.impl.descriptors.g>

    fun getContributedVariables(name: kH1, location: Zq1): Collection<R62>

    fun getClassifierNames(): Set<kH1>?
}
