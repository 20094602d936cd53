/*
 * A coroutine scope that run cancels with a TimeoutCancellationException. The exception message
 * gives the time limit and, when the context holds a CoroutineName, that name.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TimeoutCoroutine extends ScopeCoroutine implements Runnable {
   public final long timeMillis;

   public TimeoutCoroutine(long timeMillis, Continuation continuation) {
      super(continuation, continuation.getContext());
      this.timeMillis = timeMillis;
   }

   @Override
   public final String nameString() {
      // Appends the time limit to the inherited name, for example "(timeMillis=500)".
      return super.nameString() + "(timeMillis=" + this.timeMillis + ")";
   }

   @Override
   public final void run() {
      CoroutineContextHolder context = this.context;
      DelaySupport.getDelay(context);
      CoroutineName coroutineName = (CoroutineName)context.get(CoroutineName.Key);
      String name;
      if (coroutineName != null) {
         name = coroutineName.name;
      } else {
         name = null;
      }

      String message = "Timed out waiting for " + this.timeMillis + " ms";
      if (name != null) {
         StringBuilder builder = HtmlStringBuilders.builderOf("Coroutine \"", name, "\" ");
         // With a name, the first letter is lowercased to follow the prefix. For example, name
         // "load" and 500 ms give: Coroutine "load" timed out waiting for 500 ms.
         if (message.length() > 0) {
            message = Character.toLowerCase(message.charAt(0)) + message.substring(1);
         }

         message = builder.append(message).toString();
      }

      cancelCoroutine(new TimeoutCancellationException(message, this));
   }
}
