package unnamed

class MigrationRunner(
    private val migrations: List<PreferencesMigration>,
    private val cleanups: ArrayList<suspend () -> Unit>
) {
    suspend fun run(initial: Any?): Any? {
        var data = initial
        for (migration in migrations) {
            // Each migration is checked against the output of the ones before it.
            if (migration.shouldMigrate(data)) {
                // Queued before migrate runs, so it is already in the list if migrate throws.
                cleanups.add { migration.cleanUp() }
                data = migration.migrate(PreferencesView(migration.preferences.value, migration.keys), data)
            }
        }
        return data
    }
}
