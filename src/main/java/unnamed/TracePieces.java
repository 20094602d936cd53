package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Trace;
import android.util.Log;

/*
 * Tracing pieces of the copy TraceEndAction (ends a traced work item's async trace section when it
 * stops): its state, source and the platform Trace calls.
 */

/** A work item's stop state: -256 until a stop reason is set. */
final class TraceState {
    final AtomicInteger value = new AtomicInteger(-256);
}

/** Thrown to stop a work item with a reason code. */
final class TraceException extends java.util.concurrent.CancellationException {
    final int code;

    TraceException(int code) {
        this.code = code;
    }
}

/** The traced item: its id and the context it runs in. */
final class TraceSource {
    final String id;
    final TraceContext context;

    TraceSource(String id, TraceContext context) {
        this.id = id;
        this.context = context;
    }
}

/** The context a traced item runs in, with its configuration. */
final class TraceContext {
    final Object config;

    TraceContext(Object config) {
        this.config = config;
    }
}

final class TraceApi29 {
    static void endAsyncSection(int cookie, String label) {
        Trace.endAsyncSection(label, cookie);
    }
}

final class TraceUtils {
    /** Trace.TRACE_TAG_APP. */
    static final long traceTag = 1L << 12;
    static Method asyncTraceEndMethod;

    /** A section label as Trace takes it: at most 127 characters. */
    static String sectionLabel(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }

    static void logReflectionFailure(String method, Exception e) {
        Log.v("Trace", "Unable to call " + method + " via reflection", e);
    }
}
