package unnamed

/** Initializers of lazily made values, by kind: 4 is the accounts tab's backup file service (UserFragment.factoryLazy), 12 is WelcomeActivity's preferences repository. */
class IndexedInitializer(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        4 -> ExportService()
        12 -> LicenseRepository()
        else -> Failures.noWhenBranch()
    }
}
