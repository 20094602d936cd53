package unnamed;

import java.util.List;

/** supabase-kt's Kermit logger: a Kermit logger with a console writer; callers check isEnabled before log. */
public final class KermitSupabaseLogger {

    public final LogImpl logger;

    public KermitSupabaseLogger(LogLevel level) {
        co.touchlab.kermit.MessageStringFormatter adapters = co.touchlab.kermit.DefaultFormatter.INSTANCE;
        // The logger's minimum severity is the mapped level, and its only writer prints to the
        // console with Kermit's default formatter.
        logger = new LogImpl(new LogRoot(toLevel(level), ArrayHelpers.asList(new LogWriter[] {new LogConsoleWriter(adapters)})));
    }

    /**
     * Maps by ordinal from 0 to Debug up to 4 to Assert, so Verbose is never produced; any other
     * ordinal reaches noWhenBranch.
     */
    public static LogSeverity toLevel(LogLevel level) {
        LogSeverity obj = null;
        switch (level.ordinal()) {
            case 0:
                obj = LogSeverity.Debug;
                break;
            case 1:
                obj = LogSeverity.Info;
                break;
            case 2:
                obj = LogSeverity.Warn;
                break;
            case 3:
                obj = LogSeverity.Error;
                break;
            case 4:
                obj = LogSeverity.Assert;
                break;
            default:
                Failures.noWhenBranch();
        }
        return obj;
    }

    public final boolean isEnabled(LogLevel level) {
        // True when the mapped level is at or above the minimum: with minimum Info, a level of
        // ordinal 2 maps to Warn, Info.compareTo(Warn) is negative, so it is enabled.
        return this.logger.config.minSeverity.compareTo(toLevel(level)) <= 0;
    }

    public final void log(LogLevel level, String message, Throwable throwable, String tag) {
        LogSeverity severity = toLevel(level);
        LogImpl s = this.logger;
        // Every configured writer gets the message; no severity check is made here.
        for (LogWriter writer : (List<LogWriter>) s.config.writers) {
            writer.write(severity, tag, message, throwable);
        }
    }

    /** Kermit's severities, in Kermit's order. */
    public enum LogSeverity {
        Verbose, Debug, Info, Warn, Error, Assert
    }
}
