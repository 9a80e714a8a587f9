/*
 * Holds version requirements read from a protobuf table. create returns the shared empty instance
 * when table.I() returns 0, and otherwise wraps the table's requirement list.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

public class VersionRequirements private constructor(requirements: List<ProtoBuf.VersionRequirement>) {
  private val requirements: List<ProtoBuf.VersionRequirement>

  init {
    this.requirements = requirements
  }

  public companion object {
    public val empty: VersionRequirements = VersionRequirements(emptyList())

    public fun create(table: ProtoBuf.VersionRequirementTable): VersionRequirements {
      return if (table.I() == 0) empty else VersionRequirements(table.requirementList)
    }
  }
}
