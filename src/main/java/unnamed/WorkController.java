/*
 * Bundles a work database, processor, configuration and scheduler list into public final fields
 * set once by the constructor, so readers take them straight off an instance without getters.
 */
package unnamed;

import java.util.List;

/** WorkManagerImpl as UniqueWorkEnqueueTask's default kind reads it: database, processor, configuration, schedulers. */
public final class WorkController {
    public final WorkDatabase database;
    public final WorkProcessor processor;
    public final HttpClientConfig config;
    public final List schedulers;

    public WorkController(WorkDatabase database, WorkProcessor processor, HttpClientConfig config, List schedulers) {
        this.database = database;
        this.processor = processor;
        this.config = config;
        this.schedulers = schedulers;
    }
}
