package unnamed;

import java.util.List;

/**
 * Schedulers.schedule as the copy of WorkManager's unique enqueue in UniqueWorkEnqueueTask calls it.
 * Nothing reaches that copy (the app's work goes through WorkManager itself), so it schedules nothing.
 */
public final class SchedulerUtils {
    private SchedulerUtils() {
    }

    public static void schedule(HttpClientConfig config, WorkDatabase database, List schedulers) {
    }
}
