package unnamed

class ServiceLocator(private val _koin: StoreOwner) {

    /**
     * Starts empty; keys are strings and values are non-null.
     */
    private val properties: HashMap<String, Any> = HashMap()
}
