package unnamed;

import java.util.Arrays;
import java.util.List;

import co.touchlab.kermit.CommonWriter;
import co.touchlab.kermit.MessageStringFormatter;
import co.touchlab.kermit.Severity;

/*
 * The Kermit logger behind KermitSupabaseLogger (supabase-kt's Kermit logger): a configuration of a minimum
 * severity and writers; the console writer prints through Kermit's CommonWriter.
 */

/** Kermit Logger: holds its configuration. */
final class LogImpl {
    final LogRoot config;

    LogImpl(LogRoot config) {
        this.config = config;
    }
}

/** Kermit StaticConfig: minimum severity and log writers. */
final class LogRoot {
    final KermitSupabaseLogger.LogSeverity minSeverity;
    final List writers;

    LogRoot(KermitSupabaseLogger.LogSeverity minSeverity, List writers) {
        this.minSeverity = minSeverity;
        this.writers = writers;
    }
}

/** Kermit LogWriter. */
abstract class LogWriter {
    abstract void write(KermitSupabaseLogger.LogSeverity severity, String tag, String message, Throwable throwable);
}

/** Kermit's platform writer on the JVM: formats the entry and prints it (CommonWriter). */
final class LogConsoleWriter extends LogWriter {
    private final CommonWriter writer;

    LogConsoleWriter(MessageStringFormatter formatter) {
        this.writer = new CommonWriter(formatter);
    }

    @Override
    void write(KermitSupabaseLogger.LogSeverity severity, String tag, String message, Throwable throwable) {
        writer.log(Severity.valueOf(severity.name()), message, tag, throwable);
    }
}

final class ArrayHelpers {
    static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
