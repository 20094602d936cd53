package unnamed;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * Static helpers that R8 merged into one class: a kotlinx-datetime format builder's literal
 * character and parsing alternatives, WorkManager's default executors, and an optional JSON string.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** char(c) of a format builder. */
    static void appendChar(BaseFormatBuilder builder, char c) {
        builder.append(String.valueOf(c));
    }

    /** alternativeParsing(*others) { primary } of a format builder. */
    static void alternatives(BaseFormatBuilder builder, Function1<Object, Object>[] others, Function1<Object, Object> primary) {
        builder.append(new FormatAlternatives(Arrays.asList(others), primary));
    }

    /** WorkManager's default executor: a fixed pool of 2 to 4 threads. */
    static ExecutorService createExecutor(boolean isTaskExecutor) {
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable runnable) {
                String prefix = isTaskExecutor ? "WM.task-" : "androidx.work-";
                return new Thread(runnable, prefix + threadCount.incrementAndGet());
            }
        };
        int threads = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
        return Executors.newFixedThreadPool(threads, factory);
    }

    /** The string under name, or null when it is absent or JSON null. */
    public static String optStringOrNull(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    /** kotlin-reflect's chained scope: the scopes searched in order. */
    static Scope chainedScope(String debugName, java.util.List scopes) {
        return new ChainedScope(debugName, scopes);
    }
}
