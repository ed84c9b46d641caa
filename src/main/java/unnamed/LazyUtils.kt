package unnamed

/**
 * Values made on first use.
 */
object LazyUtils {
    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
}
