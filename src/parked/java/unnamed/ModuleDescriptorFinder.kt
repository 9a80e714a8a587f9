package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.b

/**
 * Finds the class descriptor for a fixed class id in the given module.
 */
internal object ModuleDescriptorFinder : DescriptorFinder {
    /**
     * The class id is fetched from ClassIds.instance on every call; a null result means the module
     * has no class for it.
     */
    override fun findModuleClass(moduleDescriptor: ModuleRef): ClassRef? {
        return moduleDescriptor.b(ClassIds.instance.targetClassId())
    }
}
