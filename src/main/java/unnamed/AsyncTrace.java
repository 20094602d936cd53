/*
 * Static wrappers over Android async trace sections. A begin call and an end call pair up only
 * when they pass the same name and cookie.
 */
package unnamed;

import android.os.Trace;

public abstract class AsyncTrace {
  public static void beginAsyncTrace(int cookie, String name) {
    Trace.beginAsyncSection(name, cookie);
  }

  public static void endAsyncTrace(int cookie, String name) {
    Trace.endAsyncSection(name, cookie);
  }

  public static boolean isTraceEnabled() {
    return Trace.isEnabled();
  }
}
