/*
 * Synthetic property descriptor built from a getter method, an optional setter and the property
 * they override. It takes its name from the overridden property, and its visibility and other
 * traits from the getter. It tells the base whether a setter exists, and keeps all three inputs as
 * fields.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.g

public class OverridingPropertyDescriptor(ownerDescriptor: ClassDescriptor2, getterMethod: g, setterMethod: g?, overriddenProperty: R62) : SyntheticPropertyDescriptor(ownerDescriptor, Na.N.b(), getterMethod.r(), getterMethod.getVisibility(), setterMethod != null, overriddenProperty.getName(), getterMethod.i(), null, CallableMemberDescriptor.Kind.DECLARATION, false, null) {
  public final val getter: g
  public final val setter: g?
  public final val overriddenProperty: R62

  init {
    this.getter = getterMethod
    this.setter = setterMethod
    this.overriddenProperty = overriddenProperty
  }
}
