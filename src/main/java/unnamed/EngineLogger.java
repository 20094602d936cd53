package unnamed;

import timber.log.Timber;

/** The HTTP client engine's logger (LambdaDispatcher kind 21): its messages go to the app's log. */
public final class EngineLogger {
    public static final EngineLogger LOGGER = new EngineLogger();

    private EngineLogger() {
    }

    public void log(String message) {
        Timber.tag("HttpClientEngine").d("%s", message);
    }
}
