package unnamed

/** Initializers of lazily made values, by kind: 12 is WelcomeActivity's preferences repository. */
class IndexedInitializer(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        12 -> LicenseRepository()
        else -> Failures.noWhenBranch()
    }
}
