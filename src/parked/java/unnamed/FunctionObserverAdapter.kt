/*
 * Wraps a function: v2 calls it with each value and b returns it. Two objects are equal when the
 * other implements uO1 and MH0 and their b results match. hashCode comes from the function.
 */
package unnamed

class FunctionObserverAdapter(
    private val function: kH0<kotlin.Any?, kotlin.Any?>
) : uO1<kotlin.Any?>, MH0 {
    override fun b(): HH0<*> {
        return function
    }
    override fun v2(value: kotlin.Any?) {
        function.invoke(value)
    }
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        return other is uO1<*>
            && other is MH0
            && b() == other.b()
    }

    override fun hashCode(): kotlin.Int {
        return function.hashCode()
    }
}
