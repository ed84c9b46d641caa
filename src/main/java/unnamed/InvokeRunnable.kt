/*
 * Wraps a Kotlin function as a java.lang.Runnable; run calls the function and discards its result.
 */
package unnamed

internal class InvokeRunnable(private val function: () -> Any) : java.lang.Runnable {
    override fun run() {
        function();
    }
}
