package unnamed

import org.koin.core.instance.SingleInstanceFactory

/**
 * Koin Module : defines a set of definitions
 */
class Module(val createdAtStart: Boolean = false) {

    /**
     * Equality and hashCode rest only on this generated id, so two modules with identical
     * definitions are still distinct.
     */
    val id = KoinPlatformTools.generateId()

    var eagerInstances = HashSet<SingleInstanceFactory<*>>()
    val mappings = HashMap<String, InstanceFactory<*>>()
    val scopeDefinitions = HashSet<QualifierKey>()
    val _includedModules: List<Module> = ArrayList()

    /**
     * Save the factory under the index key of its definition
     * @param instanceFactory
     */
    fun updateDefinition(instanceFactory: InstanceFactory<*>) {
        val definition = instanceFactory.beanDefinition
        // A factory whose index key already exists replaces the earlier mapping. There is no error
        // on duplicates.
        loadMapping(indexKey(definition.c(), definition.d(), definition.e()), instanceFactory)
    }

    /**
     * Add a single instance factory to be created at start time
     */
    fun addSingleInstance(instanceFactory: SingleInstanceFactory<*>) {
        eagerInstances.add(instanceFactory)
    }

    fun loadMapping(mapping: String, factory: InstanceFactory<*>) {
        mappings[mapping] = factory
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (null == other || javaClass != other.javaClass) return false

        val module = other as Module

        if (id != module.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
