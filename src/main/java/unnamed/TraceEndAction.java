/*
 * Completion callback that records a failure code and ends an asynchronous trace section. When the
 * Throwable passed to invoke is a TraceException, its code is stored in the shared state only
 * while the value is still -256, so a code already recorded is kept. When tracing was on and a
 * section name exists, the section is ended with a cookie from the trace source id, through
 * TraceApi29 on API 29 and later or through reflection on older releases.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.os.Build;
import android.os.Trace;

public final class TraceEndAction implements Function1 {
    public final TraceState state;
    public final boolean traced;
    public final String traceName;
    public final TraceSource traceSource;

    public TraceEndAction(TraceState traceState, boolean traced, String traceName, TraceSource traceSource) {
        this.state = traceState;
        this.traced = traced;
        this.traceName = traceName;
        this.traceSource = traceSource;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        if (th instanceof TraceException) {
            this.state.value.compareAndSet(-256, ((TraceException) th).code);
        }
        if (this.traced && this.traceName != null) {
            TraceSource traceSource = this.traceSource;
            // getClass throws if the config is null, before any trace call is made.
            traceSource.context.config.getClass();
            int cookie = traceSource.id.hashCode();
            if (Build.VERSION.SDK_INT >= 29) {
                TraceApi29.endAsyncSection(cookie, TraceUtils.sectionLabel(this.traceName));
            } else {
                String label = TraceUtils.sectionLabel(this.traceName);
                try {
                    // Older releases only expose asyncTraceEnd through reflection
                    if (TraceUtils.asyncTraceEndMethod == null) {
                        Class[] parameterTypes = {long.class, String.class, int.class};
                        TraceUtils.asyncTraceEndMethod = Trace.class.getMethod("asyncTraceEnd", parameterTypes);
                    }
                    TraceUtils.asyncTraceEndMethod.invoke(null, TraceUtils.traceTag, label, cookie);
                } catch (Exception e) {
                    TraceUtils.logReflectionFailure("asyncTraceEnd", e);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
