/*
 * Wraps a chained member scope built over several types. For variables, functions and callable
 * descriptors, it keeps only the most specific members in each overridable group. Descriptors that
 * are not callable pass through unchanged. create always builds the chained scope, but wraps it in
 * this class only when more than one member scope exists.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.g

public class MostSpecificOverrideScope private constructor(private val message: String, private val memberScope: DescriptorScope) : MemberScopeBase() {

  override fun getContributedVariables(name: DescriptorName, location: Zq1): Collection<R62> {
    return super.getContributedVariables(name, location).selectMostSpecificInEachOverridableGroup { this }
  }

  override fun getContributedFunctions(name: DescriptorName, location: Zq1): Collection<g> {
    return super.getContributedFunctions(name, location).selectMostSpecificInEachOverridableGroup { this }
  }

  @Suppress("UNCHECKED_CAST")
  override fun getContributedDescriptors(kindFilter: Zf0, nameFilter: (DescriptorName) -> Boolean): Collection<X70> {
    // Only callables are reduced per overridable group; all other descriptors pass through unchanged
    val (callables, otherDescriptors) = super.getContributedDescriptors(kindFilter, nameFilter).partition { it is CallableDescriptor }
    // The cast holds because partition put only CallableDescriptor items in the first list. The
    // reduced callables come first in the result, followed by the other descriptors.
    return (callables as Collection<CallableDescriptor>).selectMostSpecificInEachOverridableGroup { this } + otherDescriptors
  }

  override fun getMemberScope(): DescriptorScope {
    return this.memberScope
  }

  public companion object {
    @JvmStatic
    public fun create(message: String, types: Collection<DescriptorType>): DescriptorScope {
      // For example, two types give two member scopes and a wrapped result. A single type gets its
      // chained scope back unwrapped.
      val memberScopes = types.map { it.memberScope }.toScopeList()
      val chainedScope = AO.d.b(message, memberScopes)
      // With at most one scope there is nothing to reduce
      if (memberScopes.size <= 1) {
        return chainedScope
      }
      return MostSpecificOverrideScope(message, chainedScope)
    }
  }
}
