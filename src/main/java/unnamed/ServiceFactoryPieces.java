package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/*
 * The ISO format lazies of kotlinx-datetime, built by ServiceFactory (on the staging list with it).
 */

/** LocalDate.Formats.ISO, built on first use (ServiceFactory kind 8). */
final class DatePatterns {
    static final Lazy ISO = LazyKt.lazy(new ServiceFactory(8));
}

/** LocalTime.Formats.ISO, built on first use (ServiceFactory kind 11). */
final class TimePatterns {
    static final Lazy ISO = LazyKt.lazy(new ServiceFactory(11));
}

/** The options object of ServiceFactory kind 7 (no fields are read). */
final class DefaultOptions {
}

/** A screen-id holder whose constant ServiceFactory kind 18 reads to load the class. */
final class ScreenIds {
    static final int DEFAULT = 0;
}

/** The device's Android release and model (ServiceFactory kind 20). */
final class DeviceInfo {
    static final String DEFAULT = "";

    final String release = android.os.Build.VERSION.RELEASE;
    final String model = android.os.Build.MODEL;
}

/** The client settings of ServiceFactory kinds 23 and 24 (no fields are read). */
final class ClientSettings {
}

/** The client configuration ServiceFactory kind 23 builds over a ClientSettings. */
final class SettingsClientConfig {
    final ClientSettings settings;

    SettingsClientConfig(ClientSettings settings) {
        this.settings = settings;
    }
}
