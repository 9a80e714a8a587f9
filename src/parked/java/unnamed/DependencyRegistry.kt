package unnamed

/**
 * Хранилище зависимостей.
 */
interface DependencyRegistry {

    /**
     * Добавить информацию о зависимости.
     */
    fun addDependency(dependency: Dependency)

    /**
     * Прочитать список зависимых элементов.
     * @param id - идентификатор элемента, который зависит от зависимых
     * @return список идентификаторов элементов, от которых зависит id
     */
    fun getDependencies(id: String): List<String>

    /**
     * Проверить наличие незавершенных (обязательных) зависимых элементов.
     * @param id - идентификатор проверяемого элемента.
     */
    fun isDependencyResolved(id: String): Boolean

    /**
     * Проверить, есть ли зависимые элементы.
     * @param id - идентификатор проверяемого элемента.
     */
    fun hasDependencies(id: String): Boolean
}
