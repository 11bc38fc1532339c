/*
 * Callable that forwards each invocation to the lambda it holds.
 */
package unnamed

class SimpleActionWrapper(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
