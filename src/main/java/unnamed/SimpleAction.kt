/*
 * Function object that runs the wrapped lambda when invoked.
 */
package unnamed

class SimpleAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
