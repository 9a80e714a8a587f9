/*
 * Describes a constructor that is read from serialized ProtoBuf metadata rather than from source.
 * It keeps the proto, the name resolver, the type table, the version requirements and the
 * container source, which it needs to interpret that metadata. It passes the remaining arguments
 * on to ConstructorDescriptorBase. The expect, external, inline and suspend flags are fixed to
 * false. When the descriptor is copied for substitution, the copy shares all of this metadata and
 * has a new owner, kind, annotations and source.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.c
import kotlin.reflect.jvm.internal.impl.descriptors.e
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * A null source is replaced by SourceElementInfo.NONE before it reaches the base class, so the
 * base never receives null. Only proto, nameResolver, typeTable, versionRequirementTable and
 * containerSource are kept as properties here.
 */
class DeserializedConstructorDescriptor(
    containingDeclaration:ClassDescriptor2,
    c:c?,
    annotations:Annotations,
    callableMembers:Boolean,
    kind: CallableMemberDescriptor.Kind,
    override val proto: ProtoBuf.Constructor,
    override val nameResolver: ProtoNameResolver,
    override val typeTable: ProtoTypeTable,
    val versionRequirementTable: VersionRequirements,
    override val containerSource: ContainerSourceInfo?,
    source: SourceElementInfo? = null
): ConstructorDescriptorBase(
    containingDeclaration
    ,c,
    annotations,
    callableMembers,
    kind,
    source?: SourceElementInfo.NONE
),DeserializedCallable{
    /**
     * These getters do not read the proto, so every instance reports false, and copies do too.
     */
    override val isExpect: Boolean get() = false
    override val isExternal: Boolean get() = false
    override val isInline: Boolean get() = false
    override val isSuspend: Boolean get() = false

    override fun createSubstitutedCopy(
        newOwner: DeclarationOwner,
        e: e?,
        kind: CallableMemberDescriptor.Kind,
        h: DescriptorName?,
        annotations: Annotations,
        source: SourceElementInfo
    ): DeserializedConstructorDescriptor {
        // newOwner must be a ClassDescriptor2, and e must be a c or null; otherwise these casts
        // throw ClassCastException. The copy receives isPrimary as its callableMembers argument,
        // and the metadata objects are passed as the same references.
        val rg = DeserializedConstructorDescriptor(
            containingDeclaration = newOwner as ClassDescriptor2,
            c =  e as c?,
            annotations = annotations,
            callableMembers = isPrimary,
            kind = kind,
            proto =  proto,
            nameResolver =  nameResolver,
            typeTable =  typeTable,
            versionRequirementTable =  versionRequirementTable,
            containerSource = containerSource,
            source = source
        )
        // The constructor has no parameter for this flag, so it is copied after construction;
        // leaving this out would drop the original's setting.
        rg.setHasStableParameterNames(hasStableParameterNames())
        return rg
    }

}
