/*
 * Resolves one flag value. An explicit override wins, and without a registered context the default
 * is used. On the main thread only the cached value (or the default) is returned. On other threads
 * every registered flag's cache is refreshed through its loader, and then this flag is loaded
 * afresh. LOCK is shared by all instances and guards each cache write and the main-thread read.
 */
package unnamed;

import java.util.List;

public final class FlagCache {
   public static final Object LOCK = new Object();
   public final Object valueLock = new Object();
   public volatile Object cachedValue = null;
   public final String key;
   public final Object defaultValue;
   public final FlagLoader loader;

   public FlagCache(String key, Object defaultValue, FlagLoader loader) {
      this.key = key;
      this.defaultValue = defaultValue;
      this.loader = loader;
   }

   public final Object resolve(Object override) {
      synchronized(this.valueLock) {
      }

      if (override != null) {
         return override;
      } else if (FlagEnvironment.context == null) {
         return this.defaultValue;
      } else {
         synchronized(LOCK) {
            // The main thread never runs loaders; it sees null, and so the default, until a
            // worker-thread refresh has filled the cache.
            if (ThreadChecks.isMainThread()) {
               if (this.cachedValue == null) {
                  return this.defaultValue;
               } else {
                  return this.cachedValue;
               }
            }
         }

         try {
            // A loader that throws IllegalStateException, or a flag with no loader, leaves null in
            // that flag's cache, which reads as the default.
            for (FlagCache flag : (List<FlagCache>) FlagRegistry.resettables) {
               if (ThreadChecks.isMainThread()) {
                  throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
               }

               Object value = null;

               try {
                  FlagLoader flagLoader = flag.loader;
                  if (flagLoader != null) {
                     value = flagLoader.load();
                  }
               } catch (IllegalStateException ignored) {
               }

               synchronized(LOCK) {
                  flag.cachedValue = value;
               }
            }
         } catch (SecurityException ignored) {
         }

         // The caller's value comes from a fresh load rather than from the cache just written; if
         // that load fails, the default is returned.
         FlagLoader ownLoader = this.loader;
         if (ownLoader != null) {
            try {
               return ownLoader.load();
            } catch (SecurityException | IllegalStateException ignored) {
            }
         }

         return this.defaultValue;
      }
   }
}
