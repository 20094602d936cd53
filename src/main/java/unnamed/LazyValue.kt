package unnamed

/** A value made by its initializer on the first read and kept from then on (kotlin's synchronized lazy). */
class LazyValue<out T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
