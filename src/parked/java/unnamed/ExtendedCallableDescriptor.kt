/*
 * Combines CallableMemberDescriptor and DescriptorMarker into one type without adding members.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

interface ExtendedCallableDescriptor : CallableMemberDescriptor, DescriptorMarker
