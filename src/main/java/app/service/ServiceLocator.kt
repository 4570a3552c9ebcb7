package app.service

/**
 * Process-wide registry of provider objects, keyed by name strings (usually an interface's class
 * name). Every access holds this object's monitor, so callers can take the same monitor to group
 * several steps.
 */
object ServiceLocator {

    private val store = HashMap<String, Any>()

    /**
     * This same object, for callers that go through an instance.
     */
    val instance: ServiceLocator
        get() = this

    /**
     * The live map behind the registry, not a copy.
     */
    val providers: Map<String, Any>
        get() = store

    /**
     * A later provider under the same name replaces the earlier one. A null name is ignored.
     */
    @Synchronized
    fun register(name: String?, provider: Any) {
        if (name == null) {
            return
        }
        store[name] = provider
    }

    /**
     * Null when nothing is registered under name.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(name: String?): T? {
        return store[name] as T?
    }

    fun getService(name: String?): Any? {
        return get<Any>(name)
    }

    fun find(name: String?): Any? {
        return get<Any>(name)
    }
}
